package com.jalvevel.yiting.base;

import com.jalvevel.yiting.eda.data.bean.EDAHotDetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;
import com.jalvevel.yiting.information.data.bean.GetMoreSubjectLiveReqDto;
import com.jalvevel.yiting.login.data.bean.LoginResDto;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomReqDto;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;
import com.jalvevel.yiting.live.data.bean.LiveRecordResBean;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.register.data.bean.RegisterReqDto;
import com.jalvevel.yiting.register.data.bean.ResetPwdReqDto;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's one server interface: every call sends the login token and a JSON body.
 */
public interface RemoteDataSources {
    @POST("eda/hot/list")
    Observable<ResponseResult<List<EDAHotMoreBean>>> getHotList(@Header("token") String token, @Body GetMoreSubjectLiveReqDto reqDto);

    @POST("eda/hot/detail")
    Observable<ResponseResult<EDAHotDetailResDto>> getHotDetail(@Header("token") String token, @Body EDAHotDetailReqDto reqDto);

    @POST("register/code/send")
    Observable<ResponseResult<Object>> requestVerifyCode(@Header("token") String token, @Body VerifyCodeReqDto reqDto);

    @POST("register/code/check")
    Observable<ResponseResult<Object>> submitVerifyCode(@Header("token") String token, @Body SubmitVerifyCodeReqDto reqDto);

    @POST("register/register")
    Observable<ResponseResult<LoginResDto>> register(@Header("token") String token, @Body RegisterReqDto reqDto);

    @POST("register/password/reset")
    Observable<ResponseResult<Object>> resetPassword(@Header("token") String token, @Body ResetPwdReqDto reqDto);
    @POST("live/record")
    Observable<ResponseResult<LiveRecordResBean>> getLiveRecord(@Header("token") String token, @Body LiveReqDto reqDto);

    @POST("live/messages")
    Observable<ResponseResult<List<EndedLiveRoomResBean>>> getEndedLiveRoomData(@Header("token") String token, @Body EndedLiveRoomReqDto reqDto);

    @POST("live/guest/list")
    Observable<ResponseResult<List<InviteListResDto>>> getInviteList(@Header("token") String token, @Body LiveReqDto reqDto);

    @POST("live/guest/invite")
    Observable<ResponseResult<Integer>> inviteGuest(@Header("token") String token, @Body LiveReqDto reqDto);
}

/*
 * Retrofit interface for the server endpoints the app calls. Each method is a POST whose path is
 * resolved against the Retrofit instance's base URL. Each one sends the caller's token in the
 * token header and returns an RxJava Observable of ResponseResult, wrapping either the typed
 * payload or Object where the payload is not read as a type. Most calls take a request DTO as the
 * body, several send only the header, and the four Multipart calls send a map of form parts. The
 * request runs only when the Observable is subscribed, and each new subscription sends it again.
 */
package com.jalvevel.yiting.base;

import com.jalvevel.yiting.eda.data.bean.EDADetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerReqDto;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerResDto;
import com.jalvevel.yiting.information.data.bean.GetMoreSubjectLiveReqDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeLiveResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailResDto;
import com.jalvevel.yiting.information.data.bean.InformationReqDto;
import com.jalvevel.yiting.login.data.bean.LoginResDto;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomReqDto;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;
import com.jalvevel.yiting.live.data.bean.LiveRecordResBean;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CheckBlacklistReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;
import com.jalvevel.yiting.mainmenu.data.bean.LiveHistoryResDto;
import com.jalvevel.yiting.mainmenu.data.bean.SecondaryLabelReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.UserTrendsReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.VerifyLivePwdResDto;
import com.jalvevel.yiting.information.data.bean.InformationSingleClassificationResDto;
import com.jalvevel.yiting.information.data.bean.RewardUser;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionSimilarToWeiboResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainMenuNavOthersReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MoreHeadLinesReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.RecordMedInfoTimesReqDto;
import com.jalvevel.yiting.my.data.bean.BlackListCheckDto;
import com.jalvevel.yiting.my.data.bean.HomeUserLiveReqDto;
import com.jalvevel.yiting.my.data.bean.InformationRewardListReqDto;
import com.jalvevel.yiting.my.data.bean.InformationRewardListResDto;
import com.jalvevel.yiting.my.data.bean.ListeningHistoryResDto;
import com.jalvevel.yiting.my.data.bean.MyEdaListResDto;
import com.jalvevel.yiting.my.data.bean.MyFolloweeReqDto;
import com.jalvevel.yiting.my.data.bean.MyFolloweeResDto;
import com.jalvevel.yiting.my.data.bean.MyLiveManageListReqDto;
import com.jalvevel.yiting.my.data.bean.MyMainReqDto;
import com.jalvevel.yiting.my.data.bean.MyMainResDto;
import com.jalvevel.yiting.my.data.bean.MyProfileResDto;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashReqDto;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeCourseResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeListReqDto;
import com.jalvevel.yiting.my.data.bean.UserTrendsResDto;
import com.jalvevel.yiting.my.data.bean.PasswordReqDto;
import com.jalvevel.yiting.my.data.bean.MyBlackListReqDto;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;
import com.jalvevel.yiting.my.data.bean.MyBlacklistCheckReqDto;
import com.jalvevel.yiting.my.data.bean.WechatBindResDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.register.data.bean.RegisterReqDto;
import com.jalvevel.yiting.register.data.bean.ResetPwdReqDto;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The app's one server interface: every call sends the login token and a JSON body.
 */
public interface RemoteDataSources {
    /**
     * Returns a list of EDAHotMoreBean and uses the information package's GetMoreSubjectLiveReqDto
     * as its request.
     */
    @POST("eda/hot/list")
    Observable<ResponseResult<List<EDAHotMoreBean>>> getHotList(@Header("token") String token, @Body GetMoreSubjectLiveReqDto reqDto);

    @POST("eda/hot/detail")
    Observable<ResponseResult<EDAHotDetailResDto>> getHotDetail(@Header("token") String token, @Body EDAHotDetailReqDto reqDto);

    /**
     * The registration calls may be made without a login, so token can be null; Retrofit leaves
     * out a header whose value is null instead of sending an empty one.
     */
    @POST("register/code/send")
    Observable<ResponseResult<Object>> requestVerifyCode(@Header("token") String token, @Body VerifyCodeReqDto reqDto);

    /**
     * There is no typed payload, so success or failure has to be read from the ResponseResult
     * wrapper itself.
     */
    @POST("register/code/check")
    Observable<ResponseResult<Object>> submitVerifyCode(@Header("token") String token, @Body SubmitVerifyCodeReqDto reqDto);

    /**
     * Registration answers with LoginResDto, the same payload type a login result uses.
     */
    @POST("register/register")
    Observable<ResponseResult<LoginResDto>> register(@Header("token") String token, @Body RegisterReqDto reqDto);

    @POST("register/password/reset")
    Observable<ResponseResult<Object>> resetPassword(@Header("token") String token, @Body ResetPwdReqDto reqDto);
    /**
     * The live calls below share LiveReqDto as their body, except getEndedLiveRoomData; this one
     * returns a single LiveRecordResBean.
     */
    @POST("live/record")
    Observable<ResponseResult<LiveRecordResBean>> getLiveRecord(@Header("token") String token, @Body LiveReqDto reqDto);

    /**
     * Returns a list of EndedLiveRoomResBean built from an EndedLiveRoomReqDto.
     */
    @POST("live/messages")
    Observable<ResponseResult<List<EndedLiveRoomResBean>>> getEndedLiveRoomData(@Header("token") String token, @Body EndedLiveRoomReqDto reqDto);

    @POST("live/guest/list")
    Observable<ResponseResult<List<InviteListResDto>>> getInviteList(@Header("token") String token, @Body LiveReqDto reqDto);

    /**
     * The payload is typed as Integer, unlike the Object results of most write calls here.
     */
    @POST("live/guest/invite")
    Observable<ResponseResult<Integer>> inviteGuest(@Header("token") String token, @Body LiveReqDto reqDto);
    /**
     * Takes the same SelfHomeListReqDto that the self-home list calls further down use.
     */
    @POST("my/eda/list")
    Observable<ResponseResult<List<MyEdaListResDto>>> getMyEdaList(@Header("token") String token, @Body SelfHomeListReqDto reqDto);

    /**
     * Multipart upload: each map key becomes a form part name, and its RequestBody supplies both
     * content and media type. Retrofit rejects a null key or value in the map with
     * IllegalArgumentException.
     */
    @Multipart
    @POST("my/background/upload")
    Observable<ResponseResult<Object>> uploadBackground(@Header("token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * Header-only call; no request body is sent.
     */
    @POST("user/logout")
    Observable<ResponseResult<Object>> logout(@Header("token") String token);

    /**
     * Returns a ChangeFollowerResDto payload.
     */
    @POST("follow/change")
    Observable<ResponseResult<ChangeFollowerResDto>> changeFollower(@Header("token") String token, @Body ChangeFollowerReqDto reqDto);

    /**
     * Reuses the ChangeFollowerResDto payload type of changeFollower for a blacklist check.
     */
    @POST("blacklist/check")
    Observable<ResponseResult<ChangeFollowerResDto>> checkBlacklist(@Header("token") String token, @Body CheckBlacklistReqDto reqDto);

    /**
     * Followees and followers share their request and response types and differ only in path.
     */
    @POST("follow/followees")
    Observable<ResponseResult<List<MyFolloweeResDto>>> getFolloweeList(@Header("token") String token, @Body MyFolloweeReqDto reqDto);

    @POST("follow/followers")
    Observable<ResponseResult<List<MyFolloweeResDto>>> getMyFollowers(@Header("token") String token, @Body MyFolloweeReqDto reqDto);

    /**
     * Returns reward entries for one piece of information as a list.
     */
    @POST("information/reward/list")
    Observable<ResponseResult<List<InformationRewardListResDto>>> getInformationRewardList(@Header("token") String token, @Body InformationRewardListReqDto reqDto);

    /**
     * Live history and listening history take different request DTOs, HomeUserLiveReqDto and
     * MyLiveManageListReqDto.
     */
    @POST("my/live/history")
    Observable<ResponseResult<List<LiveHistoryResDto>>> getLiveHistory(@Header("token") String token, @Body HomeUserLiveReqDto reqDto);

    @POST("my/listening/history")
    Observable<ResponseResult<List<ListeningHistoryResDto>>> getListeningHistory(@Header("token") String token, @Body MyLiveManageListReqDto reqDto);

    /**
     * Returns one EDADetailResDto rather than a list.
     */
    @POST("eda/detail")
    Observable<ResponseResult<EDADetailResDto>> getEdaDetail(@Header("token") String token, @Body EDADetailReqDto reqDto);

    /**
     * Returns a single MyMainResDto built from a MyMainReqDto.
     */
    @POST("my/home/main")
    Observable<ResponseResult<MyMainResDto>> getMyMain(@Header("token") String token, @Body MyMainReqDto reqDto);

    /**
     * The three self-home calls take the same SelfHomeListReqDto and differ in path and item type.
     */
    @POST("my/home/courses")
    Observable<ResponseResult<List<SelfHomeCourseResDto>>> getSelfHomeCourses(@Header("token") String token, @Body SelfHomeListReqDto reqDto);

    @POST("my/home/albums")
    Observable<ResponseResult<List<SelfHomeAlbumResDto>>> getSelfHomeAlbums(@Header("token") String token, @Body SelfHomeListReqDto reqDto);

    @POST("my/home/relative-info")
    Observable<ResponseResult<List<InformationDetailHisRelativeInfoResDto>>> getSelfHomeRelativeInfo(@Header("token") String token, @Body SelfHomeListReqDto reqDto);

    /**
     * Sends a BlackListCheckDto; the result is untyped, so only the wrapper's status is available.
     */
    @POST("blacklist/verify")
    Observable<ResponseResult<Object>> verifyBlacklist(@Header("token") String token, @Body BlackListCheckDto reqDto);

    /**
     * Returns UserTrendsResDto items for a UserTrendsReqDto.
     */
    @POST("user/trends")
    Observable<ResponseResult<List<UserTrendsResDto>>> getUserTrends(@Header("token") String token, @Body UserTrendsReqDto reqDto);

    /**
     * Header-only; no request body is sent.
     */
    @POST("user/profile")
    Observable<ResponseResult<MyProfileResDto>> getUserInfo(@Header("token") String token);

    /**
     * Multipart like uploadBackground, with the same rules against null keys and values in the
     * part map.
     */
    @Multipart
    @POST("user/profile/save")
    Observable<ResponseResult<Object>> saveUserInfo(@Header("token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * Returns a MyWithdrawCashResDto payload.
     */
    @POST("account/withdraw")
    Observable<ResponseResult<MyWithdrawCashResDto>> requestWithdraw(@Header("token") String token, @Body MyWithdrawCashReqDto reqDto);

    /**
     * setPassword and revisePassword send the same PasswordReqDto type to different paths.
     */
    @POST("user/password/set")
    Observable<ResponseResult<Object>> setPassword(@Header("token") String token, @Body PasswordReqDto reqDto);

    @POST("user/password/revise")
    Observable<ResponseResult<Object>> revisePassword(@Header("token") String token, @Body PasswordReqDto reqDto);
    /**
     * This label list and the two after it, plus getCourseBackgrounds, send only the token.
     */
    @POST("course/labels")
    Observable<ResponseResult<List<CourseLabelResDto>>> getCourseLabels(@Header("token") String token);

    @POST("course/labels/jk")
    Observable<ResponseResult<List<CourseLabelResDto>>> getJkLabels(@Header("token") String token);

    /**
     * Secondary labels come back as the same CourseLabelResDto type as the top-level labels,
     * requested with a SecondaryLabelReqDto.
     */
    @POST("course/labels/secondary")
    Observable<ResponseResult<List<CourseLabelResDto>>> getSecondaryLabels(@Header("token") String token, @Body SecondaryLabelReqDto reqDto);

    @POST("course/backgrounds")
    Observable<ResponseResult<List<CourseShareBgDto>>> getCourseBackgrounds(@Header("token") String token);

    /**
     * Multipart course creation whose payload is a Long.
     */
    @Multipart
    @POST("course/create")
    Observable<ResponseResult<Long>> createCourse(@Header("token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * Takes a LiveReqDto body, the same type the live calls use.
     */
    @POST("course/share/record")
    Observable<ResponseResult<Object>> recordShare(@Header("token") String token, @Body LiveReqDto reqDto);

    /**
     * Header-only; returns the same SelfHomeAlbumResDto type as getSelfHomeAlbums.
     */
    @POST("my/album/list")
    Observable<ResponseResult<List<SelfHomeAlbumResDto>>> getMyAlbums(@Header("token") String token);

    /**
     * The two WeChat privacy calls send only the token; the status call returns a
     * WechatBindResDto.
     */
    @POST("privacy/wechat/status")
    Observable<ResponseResult<WechatBindResDto>> getWechatBinding(@Header("token") String token);

    @POST("privacy/wechat/unbind")
    Observable<ResponseResult<Object>> unbindWechat(@Header("token") String token);

    /**
     * These two calls use the same DTO types as requestVerifyCode and submitVerifyCode.
     */
    @POST("privacy/phone/code")
    Observable<ResponseResult<Object>> sendNewPhoneCode(@Header("token") String token, @Body VerifyCodeReqDto reqDto);

    @POST("privacy/phone/change")
    Observable<ResponseResult<Object>> changePhoneNo(@Header("token") String token, @Body SubmitVerifyCodeReqDto reqDto);

    /**
     * Returns MyBlacklistBean items for a MyBlackListReqDto.
     */
    @POST("blacklist/page")
    Observable<ResponseResult<List<MyBlacklistBean>>> getBlacklist(@Header("token") String token, @Body MyBlackListReqDto reqDto);

    /**
     * Sends a MyBlacklistCheckReqDto; the result is untyped.
     */
    @POST("blacklist/status")
    Observable<ResponseResult<Object>> updateBlacklistStatus(@Header("token") String token, @Body MyBlacklistCheckReqDto reqDto);

    /**
     * The information calls from here through reward all take the same InformationReqDto.
     */
    @POST("information/detail")
    Observable<ResponseResult<InformationDetailResDto>> getInformationDetail(@Header("token") String token, @Body InformationReqDto reqDto);

    @POST("information/his-list")
    Observable<ResponseResult<List<InformationDetailHisRelativeInfoResDto>>> getHisMedInfo(@Header("token") String token, @Body InformationReqDto reqDto);

    @POST("information/hot-courses")
    Observable<ResponseResult<List<InformationDetailHisRelativeLiveResDto>>> getHotCourses(@Header("token") String token, @Body InformationReqDto reqDto);

    @POST("information/reward")
    Observable<ResponseResult<Object>> reward(@Header("token") String token, @Body InformationReqDto reqDto);
    /**
     * Returns InformationSingleClassificationResDto items for a MoreHeadLinesReqDto.
     */
    @POST("information/headlines")
    Observable<ResponseResult<List<InformationSingleClassificationResDto>>> getMoreHeadlines(@Header("token") String token, @Body MoreHeadLinesReqDto reqDto);

    /**
     * Write call with an untyped result.
     */
    @POST("information/read/record")
    Observable<ResponseResult<Object>> recordMedInfoTimes(@Header("token") String token, @Body RecordMedInfoTimesReqDto reqDto);

    /**
     * Returns MainSearchLiveResDto items, the same type used by the list item bound with
     * MainSearchLiveItemBinding.
     */
    @POST("course/tag/list")
    Observable<ResponseResult<List<MainSearchLiveResDto>>> getNavOthersList(@Header("token") String token, @Body MainMenuNavOthersReqDto reqDto);

    /**
     * The list and single-item attention calls share AttentionReqDto and
     * AttentionSimilarToWeiboResDto.
     */
    @POST("attention/list")
    Observable<ResponseResult<List<AttentionSimilarToWeiboResDto>>> getAttentionList(@Header("token") String token, @Body AttentionReqDto reqDto);

    @POST("attention/item")
    Observable<ResponseResult<AttentionSimilarToWeiboResDto>> getAttentionItem(@Header("token") String token, @Body AttentionReqDto reqDto);

    /**
     * Header-only; returns RewardUser items.
     */
    @POST("attention/header-users")
    Observable<ResponseResult<List<RewardUser>>> getAttentionHeaderUsers(@Header("token") String token);

    /**
     * The payload is a boxed Boolean, so a null payload throws NullPointerException if it is
     * unboxed into a boolean.
     */
    @POST("msg/unread")
    Observable<ResponseResult<Boolean>> getUnreadState(@Header("token") String token);

    /**
     * Header-only; returns MainMorePopAnchorResDto items.
     */
    @POST("anchor/more")
    Observable<ResponseResult<List<MainMorePopAnchorResDto>>> getMoreAnchors(@Header("token") String token);

    /**
     * {kind} is filled from the kind argument and URL-encoded. So a kind of "abc" posts to
     * certification/abc, and a slash inside kind is sent as %2F instead of adding a path level. A
     * null kind makes Retrofit throw IllegalArgumentException.
     */
    @Multipart
    @POST("certification/{kind}")
    Observable<ResponseResult<Integer>> submitCertification(@Header("token") String token, @Path("kind") String kind, @PartMap Map<String, RequestBody> params);

    /**
     * Header-only call returning a VerifyLivePwdResDto.
     */
    @POST("live/permission")
    Observable<ResponseResult<VerifyLivePwdResDto>> verifyLivePassword(@Header("token") String token);
}

/*
 * Wraps the server calls for the user's own pages. Each public method reads the token stored under
 * "APP_TOKEN", creates an API proxy with RetrofitHelper, composes the call through
 * RxJavaHelper.observeOnMainThread and subscribes an RxSubscriber. That subscriber's overrides
 * forward each outcome to one callback from MyDataCallbacks, or from UserInfoRepositoryCallback
 * for profile reads and saves. The returned Subscription lets the caller unsubscribe, after which
 * RxJava stops delivering events to that subscriber. The only shared state is the lazily created
 * singleton. getSelfHome zips four requests into one result, and the upload methods build
 * multipart maps through buildImagePart and putText.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import rx.Observable;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.eda.data.bean.EDADetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerReqDto;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CheckBlacklistReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.LiveHistoryResDto;
import com.jalvevel.yiting.mainmenu.data.bean.UserTrendsReqDto;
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
import com.jalvevel.yiting.my.data.bean.MyProfileResDto;
import com.jalvevel.yiting.my.data.bean.MySavePerInfoReqDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeAlbumResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeCourseResDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeListReqDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeResDto;
import com.jalvevel.yiting.my.data.bean.UserTrendsResDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import okhttp3.RequestBody;

/**
 * Implements MyDataCallbacks only to use its nested callback types without qualification; that
 * interface declares no methods, so nothing is overridden here.
 */
public class MyDataRepository implements MyDataCallbacks {

    /**
     * Set on the first getInstance call and returned on every later call. The class has no other
     * fields, so requests keep nothing between calls.
     */
    private static MyDataRepository instance;

    public static MyDataRepository getInstance() {
        if (instance == null) {
            instance = new MyDataRepository();
        }
        return instance;
    }

    /**
     * Posts listReqDto with the stored token and passes the decoded list to callback.onSuccess. On
     * failure the status code is dropped and only the message reaches onFailure. The subscriber is
     * given false, unlike methods that pass true or the caller's showDialog.
     */
    public Subscription getMyEdaList(final Context context, SelfHomeListReqDto listReqDto, final MyEdaListCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        // PreferenceUtils.get is given "" as the fallback, and the cast assumes the stored token
        // is a String.
        return dataSources.getMyEdaList((String) PreferenceUtils.get(context, "APP_TOKEN", ""), listReqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<MyEdaListResDto>>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<MyEdaListResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Sends file as one multipart part and reports only success or failure. file must be non-null,
     * because its name is read while the part map is built, before any request is made.
     */
    public Subscription uploadBackground(final Context context, File file, final SimpleResultCallback callback) {
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = buildImagePart(file);
        // The part key carries the file name into the multipart Content-Disposition header
        params.put("background\"; filename=\"" + file.getName(), requestBody);
        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.uploadBackground((String) PreferenceUtils.get(context, "APP_TOKEN", ""), params)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // The response data is ignored because SimpleResultCallback carries no
                        // payload.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Sends nothing but the stored token; any payload in the response is discarded. Like
     * uploadBackground, it passes true to the subscriber.
     */
    public Subscription logout(final Context context, final SimpleResultCallback callback) {
        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.logout((String) PreferenceUtils.get(context, "APP_TOKEN", ""))
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Shared by uploadBackground and saveUserInfo so both label image parts the same way.
     */
    public static RequestBody buildImagePart(File photoFile) {
        return RequestBody.create(okhttp3.MediaType.parse("image/*"), photoFile);
    }

    /**
     * Sends reqDto and passes the caller's showDialog straight to RxSubscriber. The response
     * object is adjusted before it reaches the callback.
     */
    public Subscription changeFollower(final Context context, ChangeFollowerReqDto reqDto, boolean showDialog, final ChangeFollowerCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.changeFollower((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult>(context, showDialog) {
                    @Override
                    public void onSuccess(Object result) {
                        ChangeFollowerResDto data = (ChangeFollowerResDto) result;
                        // A status of 2 is handed to the caller as 1
                        if (data != null && data.getStatus() == 2) {
                            // The DTO is changed in place, so the caller sees 1 for both 1 and 2.
                            // For example, a status of 2 arrives as 1, while 0 or 3 pass through
                            // unchanged. A null payload skips the check and is delivered as null.
                            data.setStatus(1);
                        }
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Reuses ChangeFollowerCallback for the blacklist check. Unlike changeFollower, it delivers
     * the status exactly as received and always passes true to the subscriber.
     */
    public Subscription checkBlacklist(final Context context, CheckBlacklistReqDto reqDto, final ChangeFollowerCallback callback) {
        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.checkBlacklist((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult>(context, true) {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess((ChangeFollowerResDto) result);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Fetches the followee list with the caller's showDialog flag; the failure status code is
     * dropped.
     */
    public Subscription getFolloweeList(final Context context, MyFolloweeReqDto reqDto, boolean showDialog, final MyFolloweeCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getFolloweeList((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<MyFolloweeResDto>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<MyFolloweeResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Takes the same request DTO and callback type as getFolloweeList but calls a different
     * endpoint, so one MyFolloweeCallback implementation can handle both lists.
     */
    public Subscription getMyFollowers(final Context context, MyFolloweeReqDto reqDto, boolean showDialog, final MyFolloweeCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getMyFollowers((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<MyFolloweeResDto>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<MyFolloweeResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * The only single-request method here that forwards the status code to onFailure, so the
     * caller can branch on it.
     */
    public Subscription getInformationRewardList(final Context context, InformationRewardListReqDto reqDto, boolean showDialog, final InformationRewardCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getInformationRewardList((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<InformationRewardListResDto>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<InformationRewardListResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error, statusCode);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Takes a HomeUserLiveReqDto and forwards only the message on failure; otherwise it follows
     * the same pattern as the list methods above.
     */
    public Subscription getLiveHistory(final Context context, HomeUserLiveReqDto reqDto, boolean showDialog, final LiveHistoryCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getLiveHistory((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<LiveHistoryResDto>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<LiveHistoryResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Same forwarding as getLiveHistory, but with a MyLiveManageListReqDto and the
     * ListeningHistoryCallback.
     */
    public Subscription getListeningHistory(final Context context, MyLiveManageListReqDto liveManageListReqDto, boolean showDialog, final ListeningHistoryCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getListeningHistory((String) PreferenceUtils.get(context, "APP_TOKEN", ""), liveManageListReqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<ListeningHistoryResDto>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<ListeningHistoryResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * The parameter named reqDto is the request sent to the server. Failures are reported through
     * onDataNotAvailable.
     */
    public Subscription getEdaDetail(final Context context, EDADetailReqDto reqDto, final EdaDetailCallback callback) {

        // Always passes true as the subscriber's boolean argument and keeps only the message from
        // a failure, dropping the status code.
        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getEdaDetail((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<EDADetailResDto>>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onDataLoaded((EDADetailResDto) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onDataNotAvailable(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    public Subscription getSelfHome(final Context context, SelfHomeListReqDto selfHomeListReqDto, final SelfHomeCallback callback) {
        // Only the user id is copied into the profile request; the other three requests reuse
        // selfHomeListReqDto unchanged. selfHomeListReqDto must therefore be non-null, because
        // getUserId is called before any request starts.
        MyMainReqDto myMainReqDto = new MyMainReqDto();
        myMainReqDto.setUserId(selfHomeListReqDto.getUserId());
        // Combines the four requests; the first one that failed decides the reported error
        return Observable.zip(RetrofitHelper.createApi(RemoteDataSources.class)
                        .getMyMain((String) PreferenceUtils.get(context, "APP_TOKEN", ""), myMainReqDto),
                RetrofitHelper.createApi(RemoteDataSources.class)
                        .getSelfHomeCourses((String) PreferenceUtils.get(context, "APP_TOKEN", ""), selfHomeListReqDto),
                RetrofitHelper.createApi(RemoteDataSources.class)
                        .getSelfHomeAlbums((String) PreferenceUtils.get(context, "APP_TOKEN", ""), selfHomeListReqDto),
                RetrofitHelper.createApi(RemoteDataSources.class)
                        .getSelfHomeRelativeInfo((String) PreferenceUtils.get(context, "APP_TOKEN", ""), selfHomeListReqDto),
                (mainResult, courseResult, albumResult, relativeInfoResult) -> {
            // zip calls this function only after all four responses have arrived. A transport
            // error in any one of them ends the whole stream with an error, so no partial result
            // is ever delivered.
            ResponseResult<SelfHomeResDto> result = new ResponseResult<>();
            // Sets 0 explicitly, so an all-success outcome reports 0 whatever status a new
            // ResponseResult starts with.
            if (mainResult.getStatusCode() == 0 &&
                    courseResult.getStatusCode() == 0 &&
                    albumResult.getStatusCode() == 0 &&
                    relativeInfoResult.getStatusCode() == 0) {
                result.setStatusCode(0);
                result.setErrorMsg(null);
            }
            // Checked in a fixed order: profile, courses, albums, relative info. For example,
            // statuses 0, 0, 5, 7 yield status 5 with the album response's message, and data stays
            // null.
            if (mainResult.getStatusCode() != 0) {
                result.setData(null);
                result.setErrorMsg(mainResult.getErrorMsg());
                result.setStatusCode(mainResult.getStatusCode());
                return result;
            } else if (courseResult.getStatusCode() != 0) {
                result.setData(null);
                result.setErrorMsg(courseResult.getErrorMsg());
                result.setStatusCode(courseResult.getStatusCode());
                return result;
            } else if (albumResult.getStatusCode() != 0) {
                result.setData(null);
                result.setErrorMsg(albumResult.getErrorMsg());
                result.setStatusCode(albumResult.getStatusCode());
                return result;
            } else if (relativeInfoResult.getStatusCode() != 0) {
                result.setData(null);
                result.setErrorMsg(relativeInfoResult.getErrorMsg());
                result.setStatusCode(relativeInfoResult.getStatusCode());
                return result;
            } else {
                // Reached only when all four codes are 0. The course list is stored as the live
                // list and the relative-info list as the med info list.
                SelfHomeResDto dto = new SelfHomeResDto();
                dto.setMainResDto(mainResult.getData());
                dto.setLiveList(courseResult.getData());
                dto.setAlbumList(albumResult.getData());
                dto.setMedInfoList(relativeInfoResult.getData());
                result.setData(dto);
                return result;
            }
        }).compose(RxJavaHelper.observeOnMainThread()).subscribe(new RxSubscriber<ResponseResult<SelfHomeResDto>>(context, true) {
            // The combined ResponseResult goes to RxSubscriber in place of a single server
            // response. No onTokenExpired is overridden, because SelfHomeCallback has no such
            // method.
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess((SelfHomeResDto) data);
            }

            @Override
            public void onFailure(String error, int statusCode) {
                // The code is kept here; for the zipped result it is the first nonzero code found
                // in the checks above.
                callback.onFailure(error,statusCode);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    /**
     * Posts dto with the token and reports only success or failure. By contrast, checkBlacklist
     * returns a ChangeFollowerResDto.
     */
    public Subscription verifyBlacklist(final Context context, BlackListCheckDto dto, final SimpleResultCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.verifyBlacklist((String) PreferenceUtils.get(context, "APP_TOKEN", ""), dto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }

    /**
     * Fetches the course list on its own, from the same endpoint that getSelfHome zips, and passes
     * false to the subscriber. The callback has no token-expired method, so that outcome is not
     * forwarded.
     */
    public Subscription getSelfHomeCourses(final Context context, SelfHomeListReqDto selfHomeListReqDto, final SelfHomeCourseCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getSelfHomeCourses((String) PreferenceUtils.get(context, "APP_TOKEN", ""), selfHomeListReqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<SelfHomeCourseResDto>>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<SelfHomeCourseResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                });
    }

    /**
     * Standalone version of the album request used in getSelfHome. It passes false to the
     * subscriber and drops the failure status code.
     */
    public Subscription getSelfHomeAlbums(final Context context, SelfHomeListReqDto selfHomeListReqDto, final SelfHomeAlbumCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getSelfHomeAlbums((String) PreferenceUtils.get(context, "APP_TOKEN", ""), selfHomeListReqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<SelfHomeAlbumResDto>>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<SelfHomeAlbumResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
    }

    /**
     * Standalone version of the relative-info request used in getSelfHome, delivered through
     * InformationRelativeCallback.
     */
    public Subscription getSelfHomeRelativeInfo(final Context context, SelfHomeListReqDto selfHomeListReqDto, final InformationRelativeCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getSelfHomeRelativeInfo((String) PreferenceUtils.get(context, "APP_TOKEN", ""), selfHomeListReqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<InformationDetailHisRelativeInfoResDto>>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<InformationDetailHisRelativeInfoResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }

                });
    }

    /**
     * Takes a UserTrendsReqDto and passes false to the subscriber. As with the self-home lists,
     * token expiry is not forwarded.
     */
    public Subscription getUserTrends(final Context context, UserTrendsReqDto reqDto, final UserTrendsCallback callback) {

        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getUserTrends((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<UserTrendsResDto>>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<UserTrendsResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
    }

    /**
     * Reads the profile using only the token. Both failure kinds arrive at the single
     * callback.onError(String): the server message for onFailure, and the localized net_error_hint
     * text for a transport error.
     */
    public Subscription getUserInfo(final Context context, final UserInfoRepositoryCallback.ProfileCallback callback) {
        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.getUserInfo((String) PreferenceUtils.get(context, "APP_TOKEN", ""))
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<MyProfileResDto>>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((MyProfileResDto) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    // Calling super first keeps RxSubscriber's own completion handling. In RxJava,
                    // onCompleted is not called after onError, so onComplete fires only when the
                    // stream ends without a transport error.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        callback.onComplete();
                    }
                });
    }

    /**
     * Sends the profile as multipart text fields plus an optional avatar image. Fields that are
     * null are left out of the request rather than sent empty.
     */
    public Subscription saveUserInfo(final Context context, MySavePerInfoReqDto reqDto, final UserInfoRepositoryCallback.SaveCallback callback) {
        Map<String, RequestBody> params = new HashMap<>();
        putText(params, "nickname", reqDto.getNickname());
        // String.valueOf never returns null, so sex is always sent, even when other fields are
        // left out.
        putText(params, "sex", String.valueOf(reqDto.getSex()));
        putText(params, "enterpriseName", reqDto.getEnterpriseName());
        putText(params, "duty", reqDto.getDuty());
        putText(params, "remark", reqDto.getRemark());
        // The avatar part is added only when a file is set. Its key uses the same filename-in-key
        // form as uploadBackground, so the part goes out as a file named avatar.
        if (reqDto.getAvatar() != null) {
            params.put("avatar\"; filename=\"" + reqDto.getAvatar().getName(), buildImagePart(reqDto.getAvatar()));
        }
        RemoteDataSources dataSources = RetrofitHelper.createApi(RemoteDataSources.class);
        return dataSources.saveUserInfo((String) PreferenceUtils.get(context, "APP_TOKEN", ""), params)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<Object>>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    // Token expiry is reported to the save callback as onLoginRequired.
                    @Override
                    public void onTokenExpired() {
                        callback.onLoginRequired();
                    }
                });
    }

    /**
     * Adds value as a UTF-8 text/plain part under key. A null value is skipped, so that key is
     * absent from both the map and the request.
     */
    private static void putText(Map<String, RequestBody> params, String key, String value) {
        if (value != null) {
            params.put(key, RequestBody.create(okhttp3.MediaType.parse("text/plain; charset=utf-8"), value));
        }
    }
}

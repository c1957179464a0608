/*
 * Sends the main-menu network requests and returns each outcome to a caller callback on the main
 * thread. Each request method gets the API proxy, reads the saved login token and passes the
 * Observable to one of two dispatchers. call folds every failure into a message string and can ask
 * RxSubscriber for its dialog. result keeps failed responses, expired logins and network errors
 * apart. Some methods wrap the caller's callback in an adapter from Result to RecordTimesCallback
 * or Listener. Every request method returns the Subscription so the caller can unsubscribe.
 */
package com.jalvevel.yiting.mainmenu.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.information.data.bean.RewardUser;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionSimilarToWeiboResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainMenuNavOthersReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MoreHeadLinesReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.RecordMedInfoTimesReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.SecondaryLabelReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.VerifyLivePwdResDto;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;

public class MainMenuRepository {
    /**
     * Created on first use by getInstance; the repository keeps no other state.
     */
    private static MainMenuRepository instance;

    /** An expired login reaches onFailure as the login-expired hint. */
    public interface Callback<T> {
        void onSuccess(T data);

        /**
         * Receives either the server's error text or, for a network error, the net_error_hint
         * string; the status code is never forwarded.
         */
        void onFailure(String errorMsg);
    }

    /**
     * Creates the repository on the first call and returns that same object afterwards.
     */
    public static MainMenuRepository getInstance() {
        if (instance == null) {
            instance = new MainMenuRepository();
        }
        return instance;
    }

    /**
     * Asks RetrofitHelper for a RemoteDataSources proxy each time; every request method calls this
     * afresh.
     */
    public static RemoteDataSources api() {
        return RetrofitHelper.createApi(RemoteDataSources.class);
    }

    /**
     * Reads the APP_TOKEN preference, falling back to an empty string when nothing is stored; the
     * cast assumes the stored value is a String.
     */
    public static String token(Context context) {
        return (String) PreferenceUtils.get(context, "APP_TOKEN", "");
    }

    /**
     * Moves delivery to the main thread and funnels success, server failure and network error into
     * the two-method Callback; showDialog is handed to RxSubscriber.
     */
    public static <T> Subscription call(final Context context, Observable<ResponseResult<T>> observable,
                                        boolean showDialog, final Callback<T> callback) {
        return observable.compose(RxJavaHelper.<ResponseResult<T>>observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<T>>(context, showDialog) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object data) {
                        // The cast to T is unchecked under erasure, so a payload of the wrong type
                        // fails later where the caller uses it, not here.
                        callback.onSuccess((T) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // statusCode is dropped, so callers of call cannot tell an expired login
                        // from other failures by code.
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        // A network error becomes the localized net_error_hint string, so
                        // onFailure gets a message in this case too.
                        callback.onFailure(context.getString(R.string.net_error_hint));
                    }
                });
    }

    public Subscription getCourseLabels(Context context, Callback<List<CourseLabelResDto>> callback) {
        return call(context, api().getCourseLabels(token(context)), false, callback);
    }

    public Subscription getJkLabels(Context context, Callback<List<CourseLabelResDto>> callback) {
        return call(context, api().getJkLabels(token(context)), false, callback);
    }

    /**
     * The tag id list is wrapped into the request body as passed; an empty list is sent unchanged.
     */
    public Subscription getSecondaryLabels(Context context, List<Long> tagIds, Callback<List<CourseLabelResDto>> callback) {
        return call(context, api().getSecondaryLabels(token(context), new SecondaryLabelReqDto(tagIds)), false, callback);
    }

    public Subscription getCourseBackgrounds(Context context, Callback<List<CourseShareBgDto>> callback) {
        return call(context, api().getCourseBackgrounds(token(context)), false, callback);
    }

    /** Null fields are left out; each file goes up as a part named by its key. */
    public Subscription createCourse(Context context, Map<String, String> fields, Map<String, File> files,
                                     Callback<Long> callback) {
        // This is the only call-based request here that passes showDialog as true to RxSubscriber.
        return call(context, api().createCourse(token(context), parts(fields, files)), true, callback);
    }

    /**
     * Builds the multipart map for createCourse: each non-null text value becomes a text/plain
     * UTF-8 body, and each file becomes an image part. The file key gets a filename suffix, so
     * when the key is placed inside name="..." of a form-data header, key cover with file a.jpg
     * reads name="cover"; filename="a.jpg".
     */
    public static Map<String, RequestBody> parts(Map<String, String> fields, Map<String, File> files) {
        Map<String, RequestBody> params = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), e.getValue()));
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            // Each File in the map must be non-null, since getName is called on it directly.
            params.put(e.getKey() + "\"; filename=\"" + e.getValue().getName(), MyDataRepository.buildImagePart(e.getValue()));
        }
        return params;
    }

    /**
     * Sends only liveId inside a LiveReqDto; the response body is not used, hence
     * Callback<Object>.
     */
    public Subscription recordShare(Context context, Long liveId, Callback<Object> callback) {
        LiveReqDto reqDto = new LiveReqDto();
        reqDto.setLiveId(liveId);
        return call(context, api().recordShare(token(context), reqDto), false, callback);
    }

    /**
     * Like call, but it never asks for the dialog and keeps failure kinds apart. A TOKEN_EXPIRED
     * status goes to onNeedLogin, other server failures go to onFail, and network errors go to
     * onError with no message.
     */
    public static <T> Subscription result(Context context, Observable<ResponseResult<T>> observable,
                                          final BailCallback.Result<T> callback) {
        return observable.compose(RxJavaHelper.<ResponseResult<T>>observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<T>>(context, false) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object data) {
                        callback.onSuccess((T) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // Example: a failure with status Config.TOKEN_EXPIRED and text "login
                        // again" calls onNeedLogin("login again"), while any other status calls
                        // onFail with the text.
                        if (statusCode == Config.TOKEN_EXPIRED) callback.onNeedLogin(error);
                        else callback.onFail(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
    }

    public Subscription getMoreHeadlines(Context context, MoreHeadLinesReqDto reqDto, BailCallback.HeadlineListCallback callback) {
        return result(context, api().getMoreHeadlines(token(context), reqDto), callback);
    }

    public Subscription recordMedInfoTimes(Context context, RecordMedInfoTimesReqDto reqDto,
                                           final BailCallback.RecordTimesCallback callback) {
        // Adapts Result<Object> to RecordTimesCallback and discards the body. A network error
        // falls to Result's empty onError, so this callback hears nothing in that case.
        return result(context, api().recordMedInfoTimes(token(context), reqDto), new BailCallback.Result<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onFail(String errorCode) {
                callback.onFail(errorCode, -1);
            }

            @Override
            public void onNeedLogin(String hint) {
                // The hint text is dropped because RecordTimesCallback.onNeedLogin takes no
                // argument.
                callback.onNeedLogin();
            }
        });
    }

    public Subscription getNavOthersList(Context context, MainMenuNavOthersReqDto reqDto, BailCallback.MainSearchLiveCallback callback) {
        return result(context, api().getNavOthersList(token(context), reqDto), callback);
    }

    public Subscription getAttentionList(Context context, AttentionReqDto reqDto,
                                         BailCallback.Result<List<AttentionSimilarToWeiboResDto>> callback) {
        return result(context, api().getAttentionList(token(context), reqDto), callback);
    }

    public Subscription getAttentionItem(Context context, AttentionReqDto reqDto, BailCallback.Result<AttentionSimilarToWeiboResDto> callback) {
        return result(context, api().getAttentionItem(token(context), reqDto), callback);
    }

    public Subscription getAttentionHeaderUsers(Context context, BailCallback.Result<List<RewardUser>> callback) {
        return result(context, api().getAttentionHeaderUsers(token(context)), callback);
    }

    public Subscription getUnreadState(Context context, BailCallback.Result<Boolean> callback) {
        return result(context, api().getUnreadState(token(context)), callback);
    }

    public Subscription getMoreAnchors(Context context, BailCallback.Result<List<MainMorePopAnchorResDto>> callback) {
        return result(context, api().getMoreAnchors(token(context)), callback);
    }

    public Subscription verifyLivePassword(final Context context, final BailCallback.Listener listener) {
        // Adapts Result onto the four-method Listener; both failure paths reach onError as text.
        return result(context, api().verifyLivePassword(token(context)), new BailCallback.Result<VerifyLivePwdResDto>() {
            @Override
            public void onSuccess(VerifyLivePwdResDto data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFail(String errorCode) {
                listener.onError(errorCode);
            }

            @Override
            public void onError() {
                // Unlike Result's empty default, a network error still reaches the listener as the
                // net_error_hint string.
                listener.onError(context.getString(R.string.net_error_hint));
            }

            @Override
            public void onNeedLogin(String hint) {
                // The hint is dropped; the listener only learns that login is required.
                listener.onLoginRequired();
            }
        });
    }
}

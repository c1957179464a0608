/*
 * Also holds the helpers the other repositories in this package use: api builds the service
 * interface, token reads the stored APP_TOKEN, and send subscribes a request on the main thread
 * and maps its outcome onto a SimpleResultCallback. fetchWechatBinding adds a step that writes the
 * binding preferences before the callback runs.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Observable;
import rx.Subscription;

/**
 * The user's WeChat binding. The bind status from the server is kept in the prefs WEIXIN_OPENID
 * and WEIXIN_AVATAR, where the privacy page reads it; both are removed when nothing is bound, so
 * no stale avatar shows.
 */
public class PrivacyRepository {
    private static PrivacyRepository instance;

    public static PrivacyRepository getInstance() {
        if (instance == null) {
            instance = new PrivacyRepository();
        }
        return instance;
    }

    public Subscription fetchWechatBinding(final Context context, SimpleResultCallback callback) {
        // doOnNext runs before the subscriber sees the result, so the preferences are written by
        // the time callback.onSuccess fires; a non-zero status leaves them unchanged.
        return send(context, api().getWechatBinding(token(context)).doOnNext(result -> {
            if (result.getStatusCode() == 0) {
                String openid = result.getData().getOpenid();
                PreferenceUtils.put(context, "WEIXIN_OPENID", openid);
                PreferenceUtils.put(context, "WEIXIN_AVATAR", openid == null ? null : result.getData().getAvatar());
            }
        }), false, callback);
    }

    public Subscription unbindWechat(Context context, SimpleResultCallback callback) {
        return send(context, api().unbindWechat(token(context)), true, callback);
    }

    static RemoteDataSources api() {
        // Nothing is cached in this class; each call asks RetrofitHelper for the service.
        return RetrofitHelper.createApi(RemoteDataSources.class);
    }

    static String token(Context context) {
        // Without a stored token, requests go out with an empty string.
        return (String) PreferenceUtils.get(context, "APP_TOKEN", "");
    }

    /**
     * The response data and the failure status code are dropped, so callers get only the outcome;
     * T lets any response type through.
     */
    static <T> Subscription send(Context context, Observable<ResponseResult<T>> request, boolean showDialog,
                                 final SimpleResultCallback callback) {
        return request.compose(RxJavaHelper.<ResponseResult<T>>observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<T>>(context, showDialog) {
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
}

/*
 * Calls the blacklist endpoints with the stored token and turns each response into the matching
 * callback on the main thread. Each method returns the request's subscription, which the caller
 * can unsubscribe to drop a pending result.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.data.BlacklistDataSource.BlacklistActionCallback;
import com.jalvevel.yiting.my.data.BlacklistDataSource.BlacklistListCallback;
import com.jalvevel.yiting.my.data.bean.MyBlackListReqDto;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;
import com.jalvevel.yiting.my.data.bean.MyBlacklistCheckReqDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;

import java.util.List;

import rx.Subscription;

/**
 * The users the logged-in user has blocked, a page at a time, newest first.
 */
public class BlacklistRepository {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BlacklistRepository instance;

    public static BlacklistRepository getInstance() {
        if (instance == null) {
            instance = new BlacklistRepository();
        }
        return instance;
    }

    /**
     * The cast is unchecked because RxSubscriber hands the data over as Object.
     */
    @SuppressWarnings("unchecked")
    public Subscription fetchBlacklist(Context context, MyBlackListReqDto reqDto, boolean showDialog,
                                      final BlacklistListCallback callback) {
        // observeOnMainThread delivers the callbacks on the main thread, where they can touch
        // views; showDialog goes to the subscriber as given.
        return PrivacyRepository.api().getBlacklist(PrivacyRepository.token(context), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<MyBlacklistBean>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<MyBlacklistBean>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // The status code is passed through here, unlike in updateBlacklistStatus.
                        callback.onFailure(error, statusCode);
                    }

                    @Override
                    public void onError() {
                        // A network error has its own callback in this method.
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onLoginRequired();
                    }
                });
    }

    /**
     * Always passes true for showDialog.
     */
    public Subscription updateBlacklistStatus(final Context context, MyBlacklistCheckReqDto reqDto,
                                              final BlacklistActionCallback callback) {
        return PrivacyRepository.api().updateBlacklistStatus(PrivacyRepository.token(context), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<Object>>(context, true) {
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
                        // A network error is reported as an ordinary failure with the
                        // net_error_hint text, so this callback has no separate error case.
                        callback.onFailure(context.getString(R.string.net_error_hint));
                    }

                    @Override
                    public void onTokenExpired() {
                        // An expired token asks for a new login in both methods.
                        callback.onLoginRequired();
                    }
                });
    }
}

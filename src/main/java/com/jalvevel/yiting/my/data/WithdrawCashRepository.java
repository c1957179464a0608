/*
 * Sends a withdrawal with the stored APP_TOKEN, an empty string when none is stored, and delivers
 * the outcome to the callback on the main thread. Server failures and network errors both arrive
 * as onError text, and onComplete follows when the stream completes.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashReqDto;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashResDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Subscription;

public class WithdrawCashRepository implements WithdrawCashDataSource {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WithdrawCashRepository instance;

    public static WithdrawCashRepository getInstance() {
        if (instance == null) {
            instance = new WithdrawCashRepository();
        }
        return instance;
    }

    @Override
    public Subscription requestWithdraw(final Context context, boolean showDialog, MyWithdrawCashReqDto reqDto,
                                        final Callback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .requestWithdraw((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<MyWithdrawCashResDto>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((MyWithdrawCashResDto) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // The status code is dropped; only the server's message is passed on.
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        // A network error becomes the net_error_hint text, so the caller handles
                        // it like a server failure.
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onLoginRequired();
                    }

                    @Override
                    public void onCompleted() {
                        // The base completion handling runs before the caller's onComplete; under
                        // the RxJava contract onCompleted never follows a stream error.
                        super.onCompleted();
                        callback.onComplete();
                    }
                });
    }
}

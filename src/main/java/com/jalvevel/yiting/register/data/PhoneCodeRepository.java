/*
 * Sends the request-code and submit-code calls with the stored app token, runs them off the main
 * thread, and adapts RxSubscriber's outcomes to the two-method PhoneCodeCallback. Each method
 * returns its subscription so the caller can cancel the request.
 */
package com.jalvevel.yiting.register.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Subscription;

public class PhoneCodeRepository implements PhoneCodeDataSource {
    private static PhoneCodeRepository instance;

    /**
     * Created lazily on first use and shared after that. No lock guards the null check.
     */
    public static PhoneCodeRepository getInstance() {
        if (instance == null) {
            instance = new PhoneCodeRepository();
        }
        return instance;
    }

    public Subscription requestVerifyCode(final Context context, VerifyCodeReqDto reqDto, final PhoneCodeCallback callback) {
        // Runs without a progress dialog. Only submitVerifyCode shows one.
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .requestVerifyCode((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(subscriber(context, false, callback));
    }

    public Subscription submitVerifyCode(final Context context, SubmitVerifyCodeReqDto reqDto, final PhoneCodeCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .submitVerifyCode((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(subscriber(context, true, callback));
    }

    /**
     * Server failures and network errors both end in callback.onError, and their status codes are
     * dropped. An expired login, not overridden here, arrives through onFailure carrying the
     * login-expired hint.
     */
    private static RxSubscriber<ResponseResult<Object>> subscriber(final Context context, boolean showDialog,
                                                                   final PhoneCodeCallback callback) {
        return new RxSubscriber<ResponseResult<Object>>(context, showDialog) {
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
        };
    }
}

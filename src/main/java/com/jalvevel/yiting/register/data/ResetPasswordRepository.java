/*
 * Sends a password-reset request to the remote API and reports the outcome through the caller's
 * ResetPwdCallback. One shared repository is created on the first getInstance call and returned
 * after that. resetPassword builds the API with RetrofitHelper, attaches the stored app token,
 * moves results to the main thread and maps each of the three subscriber outcomes onto the
 * callback.
 */
package com.jalvevel.yiting.register.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.register.data.bean.ResetPwdReqDto;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Subscription;

public class ResetPasswordRepository implements ResetPasswordDataSource {
    private static ResetPasswordRepository instance;

    public static ResetPasswordRepository getInstance() {
        if (instance == null) {
            instance = new ResetPasswordRepository();
        }
        return instance;
    }

    /**
     * The token is read from preferences under "APP_TOKEN", or "" when none is stored.
     * Unsubscribing the returned Subscription drops a pending result.
     */
    public Subscription resetPassword(final Context context, ResetPwdReqDto reqDto, final ResetPwdCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .resetPassword((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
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
                });
    }
}

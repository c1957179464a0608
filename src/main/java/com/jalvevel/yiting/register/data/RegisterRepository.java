/*
 * Sends the registration with the stored app token and a progress dialog. On success it saves the
 * token from the response before notifying the caller. Failures and network errors reach the
 * caller as message strings.
 */
package com.jalvevel.yiting.register.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.login.data.bean.LoginResDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.register.data.bean.RegisterReqDto;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Subscription;

public class RegisterRepository implements RegisterDataSource {
    private static RegisterRepository instance;

    public static RegisterRepository getInstance() {
        if (instance == null) {
            instance = new RegisterRepository();
        }
        return instance;
    }

    public Subscription register(final Context context, RegisterReqDto reqDto, final RegisterCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .register((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<LoginResDto>>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // Stored before the callback so the next request already carries the new
                        // token. A success envelope whose data is null or not a LoginResDto would
                        // fail here.
                        PreferenceUtils.put(context, "APP_TOKEN", ((LoginResDto) data).getToken());
                        callback.onSuccess((LoginResDto) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // An expired login also lands here, as the login-expired hint from
                        // RxSubscriber.
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError(context.getString(R.string.net_error_hint));
                    }
                });
    }
}

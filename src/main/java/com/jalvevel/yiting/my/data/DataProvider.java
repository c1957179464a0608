package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.my.data.bean.PasswordReqDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Observable;
import rx.Subscription;

/**
 * Setting and changing the logged-in user's password.
 */
public class DataProvider {
    private static DataProvider instance;

    public static DataProvider getInstance() {
        if (instance == null) {
            instance = new DataProvider();
        }
        return instance;
    }

    public Subscription setPassword(Context context, PasswordReqDto reqDto, SimpleResultCallback callback) {
        return send(context, api().setPassword(token(context), reqDto), callback);
    }

    public Subscription revisePassword(Context context, PasswordReqDto reqDto, SimpleResultCallback callback) {
        return send(context, api().revisePassword(token(context), reqDto), callback);
    }

    private static RemoteDataSources api() {
        return RetrofitHelper.createApi(RemoteDataSources.class);
    }

    private static String token(Context context) {
        return (String) PreferenceUtils.get(context, "APP_TOKEN", "");
    }

    private static Subscription send(Context context, Observable<ResponseResult<Object>> request,
                                     final SimpleResultCallback callback) {
        return request.compose(RxJavaHelper.observeOnMainThread())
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
                        callback.onError();
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }
}

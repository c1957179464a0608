/*
 * Base subscriber for request streams of ResponseResult. It can show a progress dialog while the
 * request runs. It then splits each response into success, expired login or server failure, and
 * sends any transport error to onError. Subclasses supply the three abstract handlers, and the
 * dialog is dismissed before any of them runs.
 */
package com.jalvevel.yiting.netcommon.rx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    private final Context context;
    private final boolean showDialog;
    private ProgressDialog dialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        // Only a live Activity can host a dialog, so an application context or a finishing
        // activity runs without one.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, context.getString(R.string.loading_hint));
        }
    }

    @Override
    public void onNext(T t) {
        dismissDialog();
        // T must be a ResponseResult, or this cast throws.
        ResponseResult<?> result = (ResponseResult<?>) t;
        if (result.getStatusCode() == 0) {
            onSuccess(result.getData());
        } else if (result.getStatusCode() == Config.TOKEN_EXPIRED) {
            onTokenExpired();
        } else {
            onFailure(result.getErrorMsg(), result.getStatusCode());
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        onError();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Set to null so the second dismiss, from onCompleted after onNext, does nothing.
        dialog = null;
    }

    public abstract void onSuccess(Object data);

    public abstract void onFailure(String error, int statusCode);

    public abstract void onError();

    /**
     * Unless a subclass overrides this, an expired login reaches onFailure with the login-expired
     * hint and the 401 code, so callers see it as an ordinary failure.
     */
    public void onTokenExpired() {
        onFailure(context.getString(R.string.login_expired_hint), Config.TOKEN_EXPIRED);
    }
}

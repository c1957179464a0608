/*
 * Declares the withdrawal request: it returns a subscription to cancel, and its callback gets the
 * result, error text, a login demand or completion.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.my.data.bean.MyWithdrawCashReqDto;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashResDto;

import rx.Subscription;

public interface WithdrawCashDataSource {
    interface Callback {
        void onSuccess(MyWithdrawCashResDto response);

        void onError(String error);

        void onLoginRequired();

        void onComplete();
    }

    Subscription requestWithdraw(Context context, boolean showDialog, MyWithdrawCashReqDto reqDto, Callback callback);
}

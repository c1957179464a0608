/*
 * Pairs a verify-code view with a presenter that requests a code for a phone, submits the typed
 * code with the phone, and checks phone and code lengths.
 */
package com.jalvevel.yiting.register;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

public interface VerifyCodeContract {
    interface View2 extends BaseView<Presenter> {
        void showErrorMsg(String errMsg);

        void showNextPage(String phone);
    }

    interface Presenter extends BasePresenter {
        void sendVerifyCode(View anchorView, String phone);

        void submitVerifyCode(View anchorView, String phone, String code);

        boolean isPhoneValid(String phone);

        boolean isCodeValid(String code);
    }
}

package com.jalvevel.yiting.register;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

/**
 * Contract for the phone-code step of registration. Unlike VerifyCodeContract, submitVerifyCode
 * takes the code before the phone.
 */
public interface RegisterPhoneCodeContract {
    interface View2 extends BaseView<Presenter> {
        void showErrorMsg(String errMsg);

        void showNextPage(String phone);
    }

    interface Presenter extends BasePresenter {
        void sendVerifyCode(View sendButton, String phone);

        void submitVerifyCode(View anchorView, String code, String phone);

        boolean isPhoneValid(String phone);

        boolean isCodeValid(String code);
    }
}

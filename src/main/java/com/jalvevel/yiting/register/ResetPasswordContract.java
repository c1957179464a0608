/*
 * Pairs the reset-password view, which shows errors or moves to login, with a presenter that
 * checks and submits a new password for a phone.
 */
package com.jalvevel.yiting.register;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

public interface ResetPasswordContract {
    interface View2 extends BaseView<Presenter> {
        void showErrMsg(String errMsg);

        void showLoginPage();
    }

    interface Presenter extends BasePresenter {
        void resetPassword(View anchorView, String password, String checkPwd, String phone);

        boolean isPasswordValid(String password);
    }
}

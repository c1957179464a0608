package com.jalvevel.yiting.my.setting;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

/**
 * Contract of the set-password and change-password forms. The presenter's actions are called from
 * the layouts through the bindings.
 */
public interface PasswordContract {
    interface View2 extends BaseView<Presenter> {
        void showReviseSuccessPage();

        void showErrMsg(String errMsg);

        void showLoginPage();
    }

    interface Presenter extends BasePresenter {
        void setPassword(View anchorView, String pwd, String confirmPwd);

        void revisePassword(View anchorView, String oldPwd, String newPwd, String confirmPwd);
    }
}

/*
 * Defines the view and presenter pair for the registration screen: the view shows errors, the
 * agreement and the recommend page, and the presenter checks and submits sign-up data.
 */
package com.jalvevel.yiting.register;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

public interface RegisterContract {
    interface View2 extends BaseView<Presenter> {
        void showErrorMsg(String errMsg);

        void showAgreementPage();

        void showRecommendPage();
    }

    interface Presenter extends BasePresenter {
        void register(View anchorView, String pwd, String pwdConfirm, String phone, String nickname, String openId);

        boolean isPasswordValid(String password);

        void showAgreement();
    }
}

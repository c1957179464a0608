package com.jalvevel.yiting.my.privacy;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

/**
 * Contract of the change-phone form; the presenter's actions are called from the layout through
 * the binding.
 */
public interface RevisePhoneNoContract {
    interface RevisePhoneNoView extends BaseView<RevisePhoneNoPresenter> {
        void showErrorMsg(String msg);

        void showNextPage();

        void showLoginPage();
    }

    interface RevisePhoneNoPresenter extends BasePresenter {
        void sendVerifyCode(View anchorView, String phoneNo);

        void submitPhoneNo(View anchorView, String phoneNo, String verifyCode);
    }
}

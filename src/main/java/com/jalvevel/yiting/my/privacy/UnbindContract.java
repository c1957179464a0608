/*
 * Defines how the privacy settings screen and its presenter talk: the presenter decides which
 * page, dialog or bind state to show, and the view carries it out.
 */
package com.jalvevel.yiting.my.privacy;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

public interface UnbindContract {
    interface UnbindView extends BaseView<UnbindPresenter> {

        void showRevisePhoneNoPage();

        void showBlacklistPage();

        void showBindWechatPage();

        void showUnbindDialog();

        void showBinding();

        void showUnbinding();

        /**
         * The fragment's version closes the unbind dialog and calls loadBindStatus again.
         */
        void refreshPageAfterUnbind();

        void showError(String msg);

        void showLoginPage();

        void showPrivacyPolicyPage();
    }

    interface UnbindPresenter extends BasePresenter {

        void loadBindStatus(View view);

        void openUnbindDialog(View view);

        /**
         * 绑定微信
         */
        void bindWechat();

        /**
         * 解绑微信
         */
        void unbindWechat(View view);

        /**
         * 修改手机号
         */
        void revisePhoneNo();

        /**
         * 屏蔽名单
         */
        void openBlacklist();
    }
}

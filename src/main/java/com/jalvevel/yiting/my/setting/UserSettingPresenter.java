/*
 * Presenter for the settings screen's logout. It sends the logout through the user data provider
 * and turns the four callback outcomes into view calls. It registers itself on the view in its
 * constructor.
 */
package com.jalvevel.yiting.my.setting;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.my.data.UserDataProvider;

public class UserSettingPresenter implements BasePresenter {
    public interface SettingView extends BaseView<UserSettingPresenter> {
        void showLoginPage();

        void showErrMsg(String errMsg);
    }

    private final SettingView view;
    private final UserDataProvider dataProvider;

    public UserSettingPresenter(SettingView view, UserDataProvider dataProvider) {
        this.view = view;
        this.dataProvider = dataProvider;
        view.setPresenter(this);
    }

    /**
     * Success and an expired token both end on the login page. A server failure shows its own
     * message and a network error shows a fixed hint; both leave the user on settings.
     */
    public void logout(final Context context) {
        dataProvider.logout(context, new SimpleResultCallback() {
            @Override
            public void onSuccess() {
                view.showLoginPage();
            }

            @Override
            public void onFailure(String error) {
                view.showErrMsg(error);
            }

            @Override
            public void onError() {
                // The context is final so the anonymous callback can resolve the hint after the
                // request returns.
                view.showErrMsg(context.getString(R.string.net_error_hint));
            }

            @Override
            public void onTokenExpired() {
                view.showLoginPage();
            }
        });
    }
}

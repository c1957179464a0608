/*
 * Inflates the settings layout, makes itself the click listener of each entry, and opens the
 * matching screen on a click. Only logout goes through the presenter, which answers through
 * showLoginPage or showErrMsg. The presenter arrives through setPresenter and must be set before
 * logout is tapped.
 */
package com.jalvevel.yiting.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * The settings entries: set password, change password, about us, the service agreement, logout.
 */
public class UserSettingFragment extends BaseFragment
        implements UserSettingPresenter.SettingView, View.OnClickListener {
    /**
     * Every id here gets this fragment as its click listener. Adding an entry means adding its id
     * here and a case in onClick.
     */
    private static final int[] ENTRY_IDS = {R.id.setting_set_pwd_tv, R.id.setting_revise_pwd_tv,
            R.id.setting_about_us_tv, R.id.setting_agreement_tv, R.id.setting_logout_tv};

    private UserSettingPresenter mPresenter;

    public static UserSettingFragment newInstance() {
        return new UserSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_setting, container, false);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_set_pwd_tv:
                startActivity(new Intent(mActivity, SettingPwdActivity.class));
                break;
            case R.id.setting_revise_pwd_tv:
                startActivity(new Intent(mActivity, RevisePasswordActivity.class));
                break;
            case R.id.setting_about_us_tv:
                startActivity(new Intent(mActivity, UserAboutUsActivity.class));
                break;
            case R.id.setting_agreement_tv:
                // Passes the service-agreement title string as RULE_ORIGIN, the same extra the
                // registration screen sends.
                startActivity(new Intent(mActivity, AgreementActivity.class)
                        .putExtra("RULE_ORIGIN", getString(R.string.service_agreement_hint)));
                break;
            // Reached by the logout entry, the only registered id without its own case. Any new id
            // added without a case would also log out.
            default:
                mPresenter.logout(mActivity);
        }
    }

    @Override
    public void setPresenter(UserSettingPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoginPage() {
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the login
        // screen cannot return to settings. The host activity is then finished as well.
        startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        mActivity.finish();
    }

    @Override
    public void showErrMsg(String errMsg) {
        ToastUtils.show(mActivity, errMsg);
    }
}

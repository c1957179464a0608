/*
 * Hosts the set-password screen the same way the change-password screen is hosted. A
 * SettingPwdFragment is added to setting_pwd_container only if the fragment manager has not
 * restored one. A PasswordPresenter over DataProvider is created for it on every onCreate.
 */
package com.jalvevel.yiting.my.setting;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.DataProvider;
import com.jalvevel.yiting.utils.FragmentUtils;

public class SettingPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_setting_pwd );
        setBackBtn();
        setBarTitle( getString( R.string.set_pwd_page_title ) );
        SettingPwdFragment settingPwdFragment = (SettingPwdFragment)
                getSupportFragmentManager().findFragmentById( R.id.setting_pwd_container );
        if (settingPwdFragment == null) {
            settingPwdFragment = SettingPwdFragment.newInstance();
            FragmentUtils.addFragment(
                    getSupportFragmentManager(),
                    settingPwdFragment,
                    R.id.setting_pwd_container );
        }
        // The presenter is not stored here; a restored fragment also gets a new one.
        new PasswordPresenter(
                settingPwdFragment,
                DataProvider.getInstance() );
    }
}

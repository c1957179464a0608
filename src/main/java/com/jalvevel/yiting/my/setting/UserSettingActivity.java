/*
 * Hosts the settings fragment. It adds a UserSettingFragment to my_user_setting_container unless
 * the fragment manager has already restored one, then pairs it with a UserSettingPresenter over
 * UserDataProvider.
 */
package com.jalvevel.yiting.my.setting;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.UserDataProvider;
import com.jalvevel.yiting.utils.FragmentUtils;

/**
 * 个人中心设置页面
 */

public class UserSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_setting );
        setBackBtn();
        setBarTitle( getString( R.string.user_setting_page_title ) );
        UserSettingFragment userSettingFragment = (UserSettingFragment)
                getSupportFragmentManager().findFragmentById( R.id.my_user_setting_container );
        // The lookup avoids a second copy after recreation, when the restored fragment is already
        // in the container.
        if (userSettingFragment == null) {
            userSettingFragment = UserSettingFragment.newInstance();
            FragmentUtils.addFragment(
                    getSupportFragmentManager(),
                    userSettingFragment,
                    R.id.my_user_setting_container );
        }
        // Created on each onCreate and not kept, so a restored fragment gets a fresh presenter.
        new UserSettingPresenter(
                userSettingFragment,
                UserDataProvider.getInstance() );
    }
}

/*
 * Hosts the profile-editing screen. It reuses the fragment the FragmentManager kept in the
 * container after recreation, or adds a new one, and then attaches a fresh presenter backed by the
 * shared repository. The presenter hands itself to the fragment through setPresenter.
 */
package com.jalvevel.yiting.my.userinfo;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        UserInfoFragment fragment = (UserInfoFragment) getSupportFragmentManager()
                .findFragmentById(R.id.my_user_info_container);
        if (fragment == null) {
            fragment = UserInfoFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.my_user_info_container);
        }

        // The presenter is not stored here; the fragment holds the only reference. It is attached
        // during onCreate because the fragment calls loadUserInfo from onActivityCreated.
        new UserInfoPresenterImpl(fragment, MyDataRepository.getInstance(), UserInfoActivity.this);
    }
}

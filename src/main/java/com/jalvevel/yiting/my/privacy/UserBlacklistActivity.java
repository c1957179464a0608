/*
 * Hosts the blacklist screen. It sets the bar title and back button, then reuses the fragment
 * already in the container after a recreation or adds a new one. It then builds a
 * BlacklistPresenterImpl, whose constructor calls the fragment's setPresenter. The presenter is
 * not stored here; the fragment's reference keeps it, and a new one is made on every onCreate.
 */
package com.jalvevel.yiting.my.privacy;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.BlacklistRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

public class UserBlacklistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_blacklist);
        setBarTitle(getString(R.string.black_list_page_title));
        setBackBtn();

        UserBlacklistFragment userBlacklistFragment = (UserBlacklistFragment) getSupportFragmentManager().findFragmentById(R.id.my_user_blacklist_container);

        if (userBlacklistFragment == null) {
            // Create the fragment
            userBlacklistFragment = UserBlacklistFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), userBlacklistFragment, R.id.my_user_blacklist_container);
        }

        // Create the presenter
        new BlacklistPresenterImpl(
                    userBlacklistFragment,
                    BlacklistRepository.getInstance());
    }
}

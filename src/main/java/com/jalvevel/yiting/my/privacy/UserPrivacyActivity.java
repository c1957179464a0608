/*
 * Hosts the privacy settings screen. It sets the bar title and back button, then reuses the
 * fragment already in the container after a recreation or adds a new one. It then builds a
 * UserPrivacyPresenter over the PrivacyRepository singleton. The presenter is not stored here, and
 * the fragment holds a presenter only through setPresenter.
 */
package com.jalvevel.yiting.my.privacy;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.PrivacyRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

public class UserPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        setBarTitle(getString(R.string.user_privacy_page_title));
        setBackBtn();

        UserPrivacyFragment userPrivacyFragment = (UserPrivacyFragment) getSupportFragmentManager().findFragmentById(R.id.my_user_privacy_container);

        if (userPrivacyFragment == null) {
            // Create the fragment
            userPrivacyFragment = UserPrivacyFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), userPrivacyFragment, R.id.my_user_privacy_container);
        }

        // Create the presenter
        new UserPrivacyPresenter(
                userPrivacyFragment,
                PrivacyRepository.getInstance());

    }
}

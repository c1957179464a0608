/*
 * Hosts the phone-number change screen. It sets the back button and bar title, then reuses the
 * fragment already in the container after a recreation or adds a new one. It then builds a
 * PhoneNoRevisePresenter over the PhoneNoRepository singleton. The presenter is not kept here; the
 * fragment holds it only through setPresenter, and a fresh one is made on every onCreate.
 */
package com.jalvevel.yiting.my.privacy;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.PhoneNoRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

public class UserPrivacyRevisePhoneNoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy_revise_phone_no);
        setBackBtn();
        setBarTitle(getString(R.string.revise_phone_no_page_title));

        UserPrivacyRevisePhoneNoFragment revisePhoneNoFragment = (UserPrivacyRevisePhoneNoFragment) getSupportFragmentManager().findFragmentById(R.id.user_privacy_revise_phone_no_container);

        if (revisePhoneNoFragment == null) {
            // Create the fragment
            revisePhoneNoFragment = UserPrivacyRevisePhoneNoFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), revisePhoneNoFragment, R.id.user_privacy_revise_phone_no_container);
        }

        // Create the presenter
        new PhoneNoRevisePresenter(
                revisePhoneNoFragment,
                PhoneNoRepository.getInstance());
    }
}

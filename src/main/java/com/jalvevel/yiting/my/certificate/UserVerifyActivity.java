/*
 * Hosts the user verification screen and reads the VERIFY_ORIGIN string extra. It reuses the
 * UserVerifyFragment already in the container, or creates one that carries that origin as an
 * argument. It then attaches a new CertificationPresenterImpl backed by the shared repository.
 */
package com.jalvevel.yiting.my.certificate;

import android.content.Intent;
import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.CertificationRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

public class UserVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verify);
        setBarTitle(getString(R.string.user_certificate_page_title));
        setBackBtn();

        Intent intent = getIntent();
        // Null when the launching Intent lacks the extra; it is only passed on to the fragment and
        // is not read here.
        String origin = intent.getStringExtra("VERIFY_ORIGIN");

        CertificationContract.CertificationView certificationView = (UserVerifyFragment) getSupportFragmentManager().findFragmentById(R.id.my_user_verify_container);
        if (certificationView == null) {
            certificationView = UserVerifyFragment.newInstance(origin);
            FragmentUtils.addFragment(getSupportFragmentManager(), (UserVerifyFragment) certificationView, R.id.my_user_verify_container);
        }
        new CertificationPresenterImpl(certificationView, CertificationRepository.getInstance());
    }

}

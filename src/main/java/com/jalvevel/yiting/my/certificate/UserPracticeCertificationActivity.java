/*
 * Hosts the practice certification screen and sets its title and back button. It reuses the
 * fragment the FragmentManager already holds in the container, as after recreation, or adds a new
 * one. It then wires a CertificationPresenterImpl to that fragment with the shared
 * CertificationRepository instance.
 */
package com.jalvevel.yiting.my.certificate;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.CertificationRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

public class UserPracticeCertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_practice_certification);
        setBarTitle(getString(R.string.practice_certificate_page_title));
        setBackBtn();

        CertificationContract.CertificationView certificationView = (UserPracticeCertificationFragment) getSupportFragmentManager().findFragmentById(R.id.my_user_practice_certification_container);
        if (certificationView == null) {
            certificationView = UserPracticeCertificationFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), (UserPracticeCertificationFragment) certificationView, R.id.my_user_practice_certification_container);
        }
        // A presenter is created on every onCreate, including after recreation, and this activity
        // keeps no reference to it.
        new CertificationPresenterImpl(certificationView, CertificationRepository.getInstance());
    }

}

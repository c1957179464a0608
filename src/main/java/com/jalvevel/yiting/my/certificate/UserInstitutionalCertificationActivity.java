/*
 * Hosts the institutional certification form in its container and pairs it with a certification
 * presenter that uses the shared repository instance. The fragment is reused when the fragment
 * manager restored one after recreation, so a second copy is not added. A new presenter is created
 * on every onCreate regardless.
 */
package com.jalvevel.yiting.my.certificate;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.CertificationRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

/**
 * 企业（机构）认证页面
 */
public class UserInstitutionalCertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_institutional_certification);
        setBackBtn();
        setBarTitle(getString(R.string.institute_certificate_page_title));

        FragmentManager manager = getSupportFragmentManager();
        UserInstitutionalCertificationFragment certificationFragment = (UserInstitutionalCertificationFragment)
                manager.findFragmentById(R.id.my_user_institutional_certification_container);
        // Null on first creation, when the fragment is created and added; after recreation the
        // restored instance is used instead.
        if (certificationFragment == null) {
            certificationFragment = UserInstitutionalCertificationFragment.newInstance();
            FragmentUtils.addFragment(manager, certificationFragment, R.id.my_user_institutional_certification_container);
        }
        new UserCertificationPresenter(certificationFragment, CertificationRepository.getInstance());
    }
}

/*
 * Hosts the enterprise certification form in its container and pairs it with a certification
 * presenter that uses the shared repository instance. The fragment is looked up first so that,
 * after the activity is recreated, the fragment the manager restored is reused instead of adding a
 * second copy. A new presenter is built on every onCreate either way.
 */
package com.jalvevel.yiting.my.certificate;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.CertificationRepository;
import com.jalvevel.yiting.utils.FragmentUtils;

/**
 * 企业用户认证
 */

public class UserEnterpriseCertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_enterprise_certification);
        setBarTitle(getString(R.string.enterprise_certificate_page_title));
        setBackBtn();

        FragmentManager fragmentManager = getSupportFragmentManager();
        UserEnterpriseCertificationFragment enterpriseCertificationFragment =
                (UserEnterpriseCertificationFragment) fragmentManager.findFragmentById(R.id.my_user_enterprise_certification_container);

        if (enterpriseCertificationFragment == null) {
            enterpriseCertificationFragment = UserEnterpriseCertificationFragment.newInstance();
            FragmentUtils.addFragment(fragmentManager, enterpriseCertificationFragment, R.id.my_user_enterprise_certification_container);
        }

        new UserCertificationPresenter(enterpriseCertificationFragment,
                CertificationRepository.getInstance());
    }
}

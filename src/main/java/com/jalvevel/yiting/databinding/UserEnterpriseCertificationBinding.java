/*
 * Binds the enterprise certification form and submits it through the presenter's
 * updateCertification. Its setters map onto the shared form slots: company name to the first text,
 * license number to the second, and ID card front and back to the first and second images.
 */
package com.jalvevel.yiting.databinding;

import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.certificate.CertificationContract.CertificationPresenter;

public class UserEnterpriseCertificationBinding extends CertificationFormBinding {
    public final View rootLayout;

    public UserEnterpriseCertificationBinding(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.root_layout);
    }

    /**
     * Sends both text fields and both image paths in the same order as the setters fill them.
     */
    @Override
    void submit(CertificationPresenter presenter, View button) {
        presenter.updateCertification(button, text(R.id.first_et), text(R.id.second_et), firstImagePath, secondImagePath);
    }

    public void setCompanyName(String companyName) {
        setFirstText(companyName);
    }

    public void setInputText(String inputText) {
    }

    public void setLicenseNum(String licenseNum) {
        setSecondText(licenseNum);
    }

    public void setIdCardFront(String path) {
        setFirstImagePath(path);
    }

    public void setIdCardBack(String path) {
        setSecondImagePath(path);
    }
}

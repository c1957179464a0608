/*
 * Binds the institutional certification form on top of the shared certification form binding and
 * sends its fields to the presenter's submitCertification.
 */
package com.jalvevel.yiting.databinding;

import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.certificate.CertificationContract.CertificationPresenter;

public class InstitutionalCertificationBinding extends CertificationFormBinding {
    public final View certificationLayout;

    public InstitutionalCertificationBinding(View root) {
        super(root);
        certificationLayout = root.findViewById(R.id.certification_layout);
    }

    /**
     * Sends the first and second text fields plus both picked image paths, in that order, as one
     * certification request.
     */
    @Override
    void submit(CertificationPresenter presenter, View button) {
        presenter.submitCertification(button, text(R.id.first_et), text(R.id.second_et), firstImagePath, secondImagePath);
    }
}

/*
 * Binds the plain user verification form, which has no images: it submits the two text fields with
 * null for both image paths.
 */
package com.jalvevel.yiting.databinding;

import android.view.View;

import com.jalvevel.yiting.R;

import com.jalvevel.yiting.my.certificate.CertificationContract.CertificationPresenter;

public class UserVerifyBinding extends CertificationFormBinding {
    public UserVerifyBinding(View root) {
        super(root);
    }

    @Override
    void submit(CertificationPresenter presenter, View button) {
        presenter.submitCertification(button, text(R.id.first_et), text(R.id.second_et), null, null);
    }
}

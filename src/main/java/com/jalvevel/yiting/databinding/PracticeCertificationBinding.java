/*
 * Binds the practice certification form and submits it through the presenter's
 * submitPracticeCertification, with setters that fill the third text field and the single image.
 */
package com.jalvevel.yiting.databinding;

import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.certificate.CertificationContract.CertificationPresenter;

public class PracticeCertificationBinding extends CertificationFormBinding {
    public final View certificationLayout;

    public PracticeCertificationBinding(View root) {
        super(root);
        certificationLayout = root.findViewById(R.id.certification_layout);
    }

    /**
     * Arguments go out as first field, null, third field, then second field, then the first image
     * path, so the third input precedes the second in the call.
     */
    @Override
    void submit(CertificationPresenter presenter, View button) {
        presenter.submitPracticeCertification(button, text(R.id.first_et), null, text(R.id.third_et), text(R.id.second_et), firstImagePath);
    }

    public void setThirdText(String text) {
        setText(R.id.third_et, text);
    }

    public void setImagePath(String path) {
        // The form has one image, stored in the shared first image slot.
        setFirstImagePath(path);
    }
}

/*
 * Looks up the two buttons of the certificate home screen. After setHandler runs, the verified
 * button calls goToUserVerify and the submit button calls goToPracticeCertification.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.certificate.CertificateHomeActivity;

public class CertificateHomeBinding extends ViewDataBinding {
    public final Button verifiedButton;
    public final Button submitButton;

    public CertificateHomeBinding(View root) {
        super(root);
        verifiedButton = root.findViewById(R.id.verified_button);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public void setHandler(CertificateHomeActivity handler) {
        // Until setHandler is called the buttons have no listeners, so taps before then do
        // nothing.
        verifiedButton.setOnClickListener(v -> handler.goToUserVerify());
        submitButton.setOnClickListener(v -> handler.goToPracticeCertification());
    }
}

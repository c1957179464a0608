/*
 * Uses the shared certification flow but sends the main form as the "institution" kind, with name,
 * code and both photos, and cancels pending requests when stopped.
 */
package com.jalvevel.yiting.my.certificate;

import android.view.View;

import com.jalvevel.yiting.my.data.CertificationRepository;

public class UserCertificationPresenter extends CertificationPresenterImpl {

    public UserCertificationPresenter(CertificationContract.CertificationView view, CertificationRepository repository) {
        super(view, repository);
    }

    @Override
    public void submitCertification(View view, String name, String number, String imagePath, String backImagePath) {
        // Unlike the base version, both photo paths are sent, so a missing photo blocks the
        // submit.
        submit(view, "institution", pairs("name", name, "code", number),
                pairs("firstPhoto", imagePath, "secondPhoto", backImagePath));
    }

    @Override
    public void stop() {
        unsubscribe();
    }
}

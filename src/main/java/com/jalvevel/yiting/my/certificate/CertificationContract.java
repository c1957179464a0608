/*
 * Defines the view and presenter pair used by the certification screens. The presenter takes
 * camera, photo, validation and submit requests. It drives the view through callbacks that open a
 * photo chooser, start the camera with an Intent, show an error message, switch to login or show
 * the success page.
 */
package com.jalvevel.yiting.my.certificate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

public interface CertificationContract {

    interface CertificationView extends BaseView<CertificationPresenter> {

        void openChosePhotoPage(int origin);

        void showLoginPage();

        void takePhoto(Intent intent);

        void showSubmitSuccessPage();

        void showError(String errorMsg);
    }

    interface CertificationPresenter extends BasePresenter {
        /**
         * imageName and imagePath together name the file the camera should write; the fragments
         * later rebuild that same path as imagePath + imageName.
         */
        void openCamera(Activity activity, String imageName, String imagePath);

        void openPhotoOptions(View view);

        void submitCertification(View view, String name, String number, String imagePath, String backImagePath);

        void submitPracticeCertification(View view, String name, String number, String practiceId, String organization, String imagePath);

        boolean validateInput(String input);

        void updateCertification(View view, String name, String number, String frontImagePath, String backImagePath);

        void showImage(View view, String imagePath, String fieldName);

    }
}

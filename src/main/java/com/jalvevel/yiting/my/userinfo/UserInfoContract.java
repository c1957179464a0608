/*
 * MVP contract between the profile fragment and its presenter. The presenter turns taps into view
 * calls, such as opening a revise page with a request code, showing the photo popup, starting the
 * camera or finishing after a save. The view renders profile data and error messages.
 */
package com.jalvevel.yiting.my.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.my.data.bean.MyProfileResDto;

public interface UserInfoContract {

    interface UserInfoView extends BaseView<UserInfoPresenter> {

        void showSelectedPhotoPage();

        /**
         * requestCode comes back in the view's onActivityResult and selects the field to update;
         * the presenter uses 0 to 3.
         */
        void showRevisePage(Intent intent, int requestCode);

        void showPreviousPage();

        void showSavePage(String head, String userName, String introduction);

        void showErrorMsg(String errorMsg);

        void shoLoginPage();

        void takePhoto(Intent intent);

        void showData(MyProfileResDto response);
    }

    interface UserInfoPresenter extends BasePresenter {

        void openPhotoOptions();

        void editNickName(View view);

        void editGender();

        void editCompany();

        void editPosition();

        void openPreviousPage();

        /**
         * Implementations reject an empty gender or userName before sending anything.
         */
        void saveUserInfo(View view, String head, String userName, String gender, String company, String position, String introduction);

        void requestTakePhoto(Context context, String imageName, String imagePath);

        void loadUserInfo(Context context);
    }
}

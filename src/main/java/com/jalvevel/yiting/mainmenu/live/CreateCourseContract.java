/*
 * Defines the create course page. The presenter handles each setting step (background, cover,
 * start time, price and scale, labels, detail, camera) mostly by asking the view to open the
 * matching page, keeps the detail values, and sends the finished course. The view reports errors
 * and the chosen start time, and on success is given the new course id.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.app.Activity;
import android.content.Intent;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.ArrayList;
import java.util.List;

public interface CreateCourseContract {
    interface CreateCourseView extends BaseView<CreateCoursePresenter> {
        void showSetBgPage();

        /**
         * The create presenter passes 40 here when the cover is being chosen.
         */
        void openChosePhotoPage(int origin);

        void takePhoto(Intent intent);

        void showSelectStartTime(String result);

        void showErrorMsg(String msg);

        void showSetTypePage(Integer price, Integer scale);

        /**
         * id is the new course id returned by the repository after a successful create.
         */
        void showHomePage(Long id);

        void showLoginPage();

        void showAddLabelPage();

        /**
         * The presenter passes back whatever detail it last saved, so the detail page opens with
         * the earlier input.
         */
        void showDetailSettingPage(String liveIntroduceTxt, ArrayList<String> liveIntroduceImgs,
                                   ArrayList<String> liveOutlineTxts, Long albumId, String albumName);
    }

    interface CreateCoursePresenter extends BasePresenter {
        void setBackground();

        void choseCover();

        void choseStartTime();

        void setType(Integer price, Integer scale);

        void addLabel();

        void setDetail();

        void openCamera(Activity activity, String imageName, String imageDir);

        void saveCourseDetail(String liveIntroduceTxt, ArrayList<String> liveIntroduceImgs,
                              ArrayList<String> liveOutlineTxts, Long albumId, String albumName);

        void createCourse(Activity activity, String title, String bgUrl, String startTime, String coverPath,
                          List<CourseLabelResDto> labels, List<CourseLabelResDto> secondaryLabels,
                          Integer scale, Integer price, String pwd);
    }
}

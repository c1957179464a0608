/*
 * Defines the label picking page. The presenter loads the labels, toggles them and checks the
 * final choice; the view shows each loaded list with its origin, shows errors, and ends on either
 * a success page or a secondary label page carrying the chosen labels.
 */
package com.jalvevel.yiting.mainmenu.live;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.ArrayList;
import java.util.List;

public interface CreateCourseAddLabelContract {
    interface View extends BaseView<Presenter> {
        /** labelOrigin 1 = course labels, 2 = jk labels. */
        void showData(List<CourseLabelResDto> courseLabelResDtoList, int labelOrigin);

        void showErrorMsg(String errorMsg);

        void showSelectSuccessPage(List<CourseLabelResDto> courseLabelResDtoList);

        void showChosenSecondaryLabelPage(ArrayList<CourseLabelResDto> courseLabelResDto);
    }

    interface Presenter extends BasePresenter {
        void loadLabels();

        void selectLabel(CourseLabelResDto label);

        /** Confirms the chosen labels. */
        void confirmSelectedLabels();
    }
}

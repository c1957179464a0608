/*
 * Defines the secondary label page. The presenter loads the secondary labels, toggles them and
 * confirms; the view shows them, shows errors, and ends on a success page given both the
 * first-level labels and the chosen secondary ones. A second success callback takes a
 * MedicineInfoLabelBean list in place of the secondary labels.
 */
package com.jalvevel.yiting.mainmenu.live;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.information.data.bean.MedicineInfoLabelBean;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.List;

public interface CreateCourseAddSecondaryLabelContract {
    interface AddSecondaryLabelView extends BaseView<AddSecondaryLabelPresenter> {
        void showData(List<CourseLabelResDto> secondaryLabels);

        void showErrorMsg(String msg);

        void showSelectSuccessPage(List<CourseLabelResDto> firstLevelLabels, List<CourseLabelResDto> secondaryLabels);

        void showSelectMedInfoLabelSuccessPage(List<CourseLabelResDto> firstLevelLabels, List<MedicineInfoLabelBean> secondaryLabels);
    }

    interface AddSecondaryLabelPresenter extends BasePresenter {
        void loadSecondaryLabels();

        void selectLabel(CourseLabelResDto label);

        void confirmSelectedLabels();
    }
}

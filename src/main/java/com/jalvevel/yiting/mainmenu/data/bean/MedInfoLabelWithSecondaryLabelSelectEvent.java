/*
 * Carries a two-level label choice. First-level entries are CourseLabelResDto and secondary
 * entries are MedicineInfoLabelBean. Both lists are stored by reference as passed.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import com.jalvevel.yiting.information.data.bean.MedicineInfoLabelBean;

import java.util.List;

public class MedInfoLabelWithSecondaryLabelSelectEvent {
    public final List<CourseLabelResDto> firstLevelLabels;
    public final List<MedicineInfoLabelBean> secondaryLabels;

    public MedInfoLabelWithSecondaryLabelSelectEvent(List<CourseLabelResDto> firstLevelLabels,
                                                     List<MedicineInfoLabelBean> secondaryLabels) {
        this.firstLevelLabels = firstLevelLabels;
        this.secondaryLabels = secondaryLabels;
    }
}

/*
 * Carries a two-level label choice as two lists, first-level labels and secondary labels, both of
 * type CourseLabelResDto and kept by reference as passed.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import java.util.List;

public class CourseLabelWithSecondaryLabelSelectEvent {
    public final List<CourseLabelResDto> firstLevelLabels;
    public final List<CourseLabelResDto> secondaryLabels;

    public CourseLabelWithSecondaryLabelSelectEvent(List<CourseLabelResDto> firstLevelLabels,
                                                    List<CourseLabelResDto> secondaryLabels) {
        this.firstLevelLabels = firstLevelLabels;
        this.secondaryLabels = secondaryLabels;
    }
}

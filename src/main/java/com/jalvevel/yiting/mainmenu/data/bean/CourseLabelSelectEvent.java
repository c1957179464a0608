/*
 * Carries the labels chosen in a picker; the list is kept by reference as passed.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import java.util.List;

public class CourseLabelSelectEvent {
    public final List<CourseLabelResDto> selectedLabels;

    public CourseLabelSelectEvent(List<CourseLabelResDto> selectedLabels) {
        this.selectedLabels = selectedLabels;
    }
}

/*
 * Immutable event carrying a single title string, which may be null.
 */
package com.jalvevel.yiting.information.data.bean;

public class SetInformationDetailTitleEvent {
    public final String title;

    public SetInformationDetailTitleEvent(String title) {
        this.title = title;
    }
}

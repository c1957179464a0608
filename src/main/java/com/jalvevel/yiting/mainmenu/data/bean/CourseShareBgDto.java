/*
 * Holds one background image URL for a course share, exposed read-only.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class CourseShareBgDto {
    private String bgUrl;

    public String getBgUrl() {
        return bgUrl;
    }
}

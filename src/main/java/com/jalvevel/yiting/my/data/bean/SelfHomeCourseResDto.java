/*
 * Read-only course entry that exposes only a title.
 */
package com.jalvevel.yiting.my.data.bean;

public class SelfHomeCourseResDto {
    private String title;

    public String getTitle() {
        return title;
    }
}

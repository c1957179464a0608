/*
 * Read-only entry exposing one content string.
 */
package com.jalvevel.yiting.my.data.bean;

public class UserTrendsResDto {
    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * EDA list item with publish time, title and content; SelfHomeActivity shows its title and copies
 * its title and content into a detail page.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyEdaListResDto {
    private Long publishTime;
    private String title;
    private String content;

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

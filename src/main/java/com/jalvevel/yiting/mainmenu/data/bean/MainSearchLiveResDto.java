/*
 * A course entry returned in the list from getNavOthersList, readable through getters only. type
 * is a boxed Integer, so it may be null and must be checked before unboxing; price is text.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

/** A course of a tag; type 1 live, 2 audio, 3 video. */
public class MainSearchLiveResDto {
    private Long liveId;
    private Long userId;
    private Integer type;
    private String title;
    private String price;
    private Long createTime;

    public Long getLiveId() {
        return liveId;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

/*
 * A past live entry with a start time, id, title and price. Only startTime has a setter, and price
 * is kept as text.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class LiveHistoryResDto {
    private Long startTime;
    private Long liveId;
    private String title;
    private String price;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}

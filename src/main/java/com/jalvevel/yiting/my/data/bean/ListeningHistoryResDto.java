/*
 * Listening-history entry with a start time, a live id and a title; the title has a getter but no
 * setter, so code here can only read it.
 */
package com.jalvevel.yiting.my.data.bean;

public class ListeningHistoryResDto {
    private Long startTime;
    private Long liveId;
    private String title;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getLiveId() {
        return liveId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }
}

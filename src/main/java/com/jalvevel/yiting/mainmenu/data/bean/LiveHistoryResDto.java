package com.jalvevel.yiting.mainmenu.data.bean;

public class LiveHistoryResDto {
    private Long startTime;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}

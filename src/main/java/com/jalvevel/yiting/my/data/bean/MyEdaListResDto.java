package com.jalvevel.yiting.my.data.bean;

public class MyEdaListResDto {
    private Long publishTime;

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }
}

package com.jalvevel.yiting.live.data.bean;

public class EndedLiveRoomResBean {
    private int type;
    private String text;
    private String reply;
    private Long createTime;

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

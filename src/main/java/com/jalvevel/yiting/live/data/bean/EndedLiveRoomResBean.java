package com.jalvevel.yiting.live.data.bean;

/** One row of an ended room: a message of the conversation, or the header (104) and tips (105) rows. */
public class EndedLiveRoomResBean {
    private int type;
    private String text;
    private String reply;
    private Long createTime;
    private String msgId;
    private String url;
    private Integer duration;
    private Long userId;
    private String nickname;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The audio URL of an audio message (type 102). */
    public String getUrl() {
        return url;
    }

    /** Seconds. */
    public Integer getDuration() {
        return duration;
    }

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}

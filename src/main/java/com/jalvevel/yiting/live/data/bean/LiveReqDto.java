package com.jalvevel.yiting.live.data.bean;

/** A live's id, with the guest and the new invite status for an invite or cancel. */
public class LiveReqDto {
    private Long liveId;
    private Long userId;
    private Integer status;

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

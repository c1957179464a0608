package com.jalvevel.yiting.live.data.bean;

/** A candidate guest: type 1 invited before, 0 a participant; status 1 while invited to this live. */
public class InviteListResDto {
    private Long userId;
    private String nickname;
    private Integer type;
    private Integer status;

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

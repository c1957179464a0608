/*
 * Mutable request holder pairing a user id with a last time; both are boxed Longs that stay null
 * until their setters are called.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class UserTrendsReqDto {
    private Long userId;
    private Long lastTime;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

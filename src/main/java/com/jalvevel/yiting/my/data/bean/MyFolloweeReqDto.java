/*
 * Request holding one boxed lastTime value, which stays null until set.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyFolloweeReqDto {
    private Long lastTime;

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

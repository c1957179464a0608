/*
 * Holds one user id in a request body, with a plain getter and setter.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class CheckBlacklistReqDto {
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

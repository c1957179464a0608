/*
 * Write-only request pairing a user id with a status; both primitive fields default to zero.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyBlacklistCheckReqDto {
    private long userId;
    private int status;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

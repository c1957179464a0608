/*
 * Request carrying one boxed user id, which is null until set.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyMainReqDto {
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

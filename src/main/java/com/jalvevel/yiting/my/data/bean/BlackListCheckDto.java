/*
 * Request body pairing a user id with a status integer; both fields are boxed Objects, so either
 * may be left null.
 */
package com.jalvevel.yiting.my.data.bean;

public class BlackListCheckDto {
    private Long userId;
    private Integer status;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

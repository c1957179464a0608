/*
 * Holds the single user id sent with a change-follower request.
 */
package com.jalvevel.yiting.information.data.bean;

public class ChangeFollowerReqDto {
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

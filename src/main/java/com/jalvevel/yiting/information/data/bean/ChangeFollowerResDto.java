/*
 * Holds the int status of a change-follower reply, zero until set.
 */
package com.jalvevel.yiting.information.data.bean;

public class ChangeFollowerResDto {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

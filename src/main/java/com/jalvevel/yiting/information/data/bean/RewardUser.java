/*
 * Holds one rewarding user's avatar value, readable but not settable.
 */
package com.jalvevel.yiting.information.data.bean;

public class RewardUser {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}

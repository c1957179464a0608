/*
 * Read-only user summary with nickname, background and follower count; the count is boxed, so it
 * may be null, and SelfHomeResDto holds one of these.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyMainResDto {
    private String nickname;
    private String background;
    private Integer followerNum;

    public String getNickname() {
        return nickname;
    }

    public String getBackground() {
        return background;
    }

    public Integer getFollowerNum() {
        return followerNum;
    }
}

/*
 * Read-only followee entry exposing a boxed user id and a nickname.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyFolloweeResDto {
    private Long userId;
    private String nickname;

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}

/*
 * Login response bean carrying the user id, nickname, live id and token, read through getters.
 */
package com.jalvevel.yiting.login.data.bean;

public class LoginResDto {
    private Long userId;
    private String nickname;
    private Long liveId;
    private String token;

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public Long getLiveId() {
        return liveId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is left out of this string.
        return "LoginResDto{userId=" + userId + ", nickname=" + nickname + ", liveId=" + liveId + "}";
    }
}

/*
 * Read-only blacklist entry with user id, nickname, avatar and creation time; the id and time are
 * primitive longs, so they default to zero and are never null.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyBlacklistBean {
    private long userId;
    private String nickname;
    private String avatar;
    private long createTime;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }
}

/*
 * Read-only result of a WeChat binding, exposing an openid and an avatar.
 */
package com.jalvevel.yiting.my.data.bean;

public class WechatBindResDto {
    private String openid;
    private String avatar;

    public String getOpenid() {
        return openid;
    }

    public String getAvatar() {
        return avatar;
    }
}

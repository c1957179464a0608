/*
 * Request body for registration, holding phone, nickname, password and openid. It has setters but
 * no getters, and any field never set stays null.
 */
package com.jalvevel.yiting.register.data.bean;

public class RegisterReqDto {
    private String phone;
    private String nickname;
    private String password;
    private String openid;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}

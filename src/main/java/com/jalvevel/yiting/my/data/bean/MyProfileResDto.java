/*
 * Read-only profile with nickname, avatar, enterprise name, remark, duty and a sex code.
 * MyMainPresenter reads only the nickname from it. The sex code is a boxed Integer and may be
 * null.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyProfileResDto {
    private String nickname;
    private String avatar;
    private String enterpriseName;
    private String remark;
    private String duty;
    private Integer sex;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getRemark() {
        return remark;
    }

    public String getDuty() {
        return duty;
    }

    public Integer getSex() {
        return sex;
    }
}

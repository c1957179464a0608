/*
 * Mutable request for saving personal info: an avatar as a local File plus nickname, sex,
 * enterprise name, duty and remark. Every field has a plain getter and setter with no checks, so
 * any validation has to happen before values are set here.
 */
package com.jalvevel.yiting.my.data.bean;

import java.io.File;

public class MySavePerInfoReqDto {
    private File avatar;
    private String nickname;
    /**
     * Primitive int, so an unset sex reads as 0 rather than null, unlike the boxed sex code in
     * MyProfileResDto.
     */
    private int sex;
    private String enterpriseName;
    private String duty;
    private String remark;

    public File getAvatar() {
        return avatar;
    }

    public void setAvatar(File avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

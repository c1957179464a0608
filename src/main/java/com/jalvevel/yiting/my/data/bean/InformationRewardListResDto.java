/*
 * Read-only response holding a nickname and a money amount kept as text rather than a number.
 */
package com.jalvevel.yiting.my.data.bean;

public class InformationRewardListResDto {
    private String nickname;
    private String money;

    public String getNickname() {
        return nickname;
    }

    public String getMoney() {
        return money;
    }
}

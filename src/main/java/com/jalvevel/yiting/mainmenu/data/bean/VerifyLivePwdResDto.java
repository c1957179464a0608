/*
 * Holds a nullable money amount and an int flag, readable only through getters.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class VerifyLivePwdResDto {
    private Double money;
    private int flag;

    public Double getMoney() {
        return money;
    }

    public int getFlag() {
        return flag;
    }
}

/*
 * Write-only request carrying a withdrawal amount as a primitive double.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyWithdrawCashReqDto {
    private double money;

    public void setMoney(double money) {
        this.money = money;
    }
}

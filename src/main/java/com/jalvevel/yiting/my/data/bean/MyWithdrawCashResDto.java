/*
 * Read-only response with a boxed money amount that may be null.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyWithdrawCashResDto {
    private Double money;

    public Double getMoney() {
        return money;
    }
}

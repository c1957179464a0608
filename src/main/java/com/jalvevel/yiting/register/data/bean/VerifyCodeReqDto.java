/*
 * Request body carrying only a phone number, set through its one setter.
 */
package com.jalvevel.yiting.register.data.bean;

public class VerifyCodeReqDto {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

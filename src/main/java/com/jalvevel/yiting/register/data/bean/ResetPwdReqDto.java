/*
 * Request body for a password reset, sent by ResetPasswordRepository; it has setters only.
 */
package com.jalvevel.yiting.register.data.bean;

public class ResetPwdReqDto {
    private String phone;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

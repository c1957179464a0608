/*
 * Request body pairing a phone number with a captcha code; it has setters only.
 */
package com.jalvevel.yiting.register.data.bean;

public class SubmitVerifyCodeReqDto {
    private String phone;
    private String captcha;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}

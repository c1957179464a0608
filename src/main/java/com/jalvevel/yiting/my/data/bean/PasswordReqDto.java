/*
 * Immutable request holding the old and the new password, both fixed at construction.
 */
package com.jalvevel.yiting.my.data.bean;

public class PasswordReqDto {
    private final String oldPassword;
    private final String password;

    public PasswordReqDto(String oldPassword, String password) {
        this.oldPassword = oldPassword;
        this.password = password;
    }
}

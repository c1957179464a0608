/*
 * Callback for the password reset. Success carries no data, and a failure brings a message to
 * display.
 */
package com.jalvevel.yiting.register.data;

public interface ResetPasswordDataSource {
    interface ResetPwdCallback {
        void onSuccess();

        void onError(String errMsg);
    }
}

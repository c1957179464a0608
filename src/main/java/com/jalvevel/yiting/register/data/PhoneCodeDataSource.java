/*
 * Callback for the phone-code requests. Success carries no data, and every failure arrives as a
 * message ready to show.
 */
package com.jalvevel.yiting.register.data;

public interface PhoneCodeDataSource {
    interface PhoneCodeCallback {
        void onSuccess();

        void onError(String errMsg);
    }
}

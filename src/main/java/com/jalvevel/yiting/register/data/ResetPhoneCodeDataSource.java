/*
 * Gives the reset flow its own name for the phone-code callback, adding nothing.
 */
package com.jalvevel.yiting.register.data;

public interface ResetPhoneCodeDataSource {
    interface ResetPhoneCodeCallback extends PhoneCodeDataSource.PhoneCodeCallback {
    }
}

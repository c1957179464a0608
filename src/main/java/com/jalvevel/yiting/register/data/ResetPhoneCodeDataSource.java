package com.jalvevel.yiting.register.data;

public interface ResetPhoneCodeDataSource {
    interface ResetPhoneCodeCallback {
        void onSuccess();

        void onError(String errMsg);
    }
}

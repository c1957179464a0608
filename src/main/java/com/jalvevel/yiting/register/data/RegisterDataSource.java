/*
 * Callback for registration. Success brings the login response, and any failure arrives as a
 * message ready to show.
 */
package com.jalvevel.yiting.register.data;

import com.jalvevel.yiting.login.data.bean.LoginResDto;

public interface RegisterDataSource {
    interface RegisterCallback {
        void onSuccess(LoginResDto dto);

        void onError(String errMsg);
    }
}

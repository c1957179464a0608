/*
 * Callbacks for the profile screen: one delivers the loaded profile, a completion signal or error
 * text; the other reports a save's result or a needed login.
 */
package com.jalvevel.yiting.my.data;

import com.jalvevel.yiting.my.data.bean.MyProfileResDto;

public interface UserInfoRepositoryCallback {
    interface ProfileCallback {
        void onSuccess(MyProfileResDto response);

        void onComplete();

        void onError(String tips);
    }

    interface SaveCallback {
        void onSuccess();

        void onError(String tips);

        void onLoginRequired();
    }
}

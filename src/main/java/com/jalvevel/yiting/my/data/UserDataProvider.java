package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.Subscription;

/**
 * The settings screen's data: logging out ends the session on the server, then drops the login
 * preferences.
 */
public class UserDataProvider {
    private static final String[] LOGIN_PREFS = {"APP_TOKEN", "USER_ID", "UER_NICKNAME", "UER_FLAG", "USER_AVATAR", "USER_MONEY"};

    private static UserDataProvider instance;

    public static UserDataProvider getInstance() {
        if (instance == null) {
            instance = new UserDataProvider();
        }
        return instance;
    }

    /** An expired token means the server session is already over, so that also clears the login. */
    public Subscription logout(final Context context, final SimpleResultCallback callback) {
        return MyDataRepository.getInstance().logout(context, new SimpleResultCallback() {
            @Override
            public void onSuccess() {
                clearLogin(context);
                callback.onSuccess();
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onTokenExpired() {
                clearLogin(context);
                callback.onTokenExpired();
            }
        });
    }

    private static void clearLogin(Context context) {
        for (String key : LOGIN_PREFS) {
            PreferenceUtils.put(context, key, null);
        }
    }
}

/*
 * Both requests go through PrivacyRepository.send with the stored token and the progress dialog
 * on. The callback therefore learns only success, a failure message, a network error or an expired
 * token; no response data reaches it.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.my.data.bean.PasswordReqDto;

import rx.Subscription;

/**
 * Setting and changing the logged-in user's password.
 */
public class DataProvider {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DataProvider instance;

    public static DataProvider getInstance() {
        if (instance == null) {
            instance = new DataProvider();
        }
        return instance;
    }

    public Subscription setPassword(Context context, PasswordReqDto reqDto, SimpleResultCallback callback) {
        return PrivacyRepository.send(context, PrivacyRepository.api().setPassword(PrivacyRepository.token(context), reqDto),
                true, callback);
    }

    public Subscription revisePassword(Context context, PasswordReqDto reqDto, SimpleResultCallback callback) {
        return PrivacyRepository.send(context, PrivacyRepository.api().revisePassword(PrivacyRepository.token(context), reqDto),
                true, callback);
    }
}

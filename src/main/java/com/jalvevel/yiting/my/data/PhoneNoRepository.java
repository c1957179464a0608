/*
 * Works in two steps through PrivacyRepository.send with the stored token: sendVerifyCode asks for
 * a code for the new number, and revisePhoneNo submits the number with that code. The callback
 * sees only success, failure text, a network error or an expired token.
 */
package com.jalvevel.yiting.my.data;

import android.content.Context;

import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;

import rx.Subscription;

/**
 * Moving the user's account to a new phone number, proven by an SMS code sent to that number.
 */
public class PhoneNoRepository {
    private static PhoneNoRepository instance;

    public static PhoneNoRepository getInstance() {
        if (instance == null) {
            instance = new PhoneNoRepository();
        }
        return instance;
    }

    public Subscription sendVerifyCode(Context context, VerifyCodeReqDto reqDto, SimpleResultCallback callback) {
        // Sent without the progress dialog, unlike revisePhoneNo.
        return PrivacyRepository.send(context, PrivacyRepository.api().sendNewPhoneCode(PrivacyRepository.token(context), reqDto),
                false, callback);
    }

    public Subscription revisePhoneNo(Context context, SubmitVerifyCodeReqDto reqDto, SimpleResultCallback callback) {
        return PrivacyRepository.send(context, PrivacyRepository.api().changePhoneNo(PrivacyRepository.token(context), reqDto),
                true, callback);
    }
}

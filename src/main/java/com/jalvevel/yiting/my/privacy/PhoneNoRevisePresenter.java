/*
 * Both steps of changing the account phone follow the same path: validate and encrypt the number,
 * build a request DTO, and add the repository call's subscription to one CompositeSubscription
 * that unsubscribe clears. Each call passes an anonymous UserPrivacyPresenter.Result built with
 * the view's error and login-page callbacks. Only onSuccess differs: it does nothing after the
 * code is sent and opens the next page after the change. The constructor registers itself with the
 * view.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.my.data.PhoneNoRepository;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;
import com.jalvevel.yiting.utils.EncryptUtils;
import com.jalvevel.yiting.utils.ValidationUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * Sends a code to the new phone and moves the account to it once the code is right. The phone is
 * sent encrypted, as registration sends it.
 */
public class PhoneNoRevisePresenter implements RevisePhoneNoContract.RevisePhoneNoPresenter {
    private final RevisePhoneNoContract.RevisePhoneNoView view;
    private final PhoneNoRepository repository;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PhoneNoRevisePresenter(RevisePhoneNoContract.RevisePhoneNoView view, PhoneNoRepository repository) {
        this.view = view;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void sendVerifyCode(View anchorView, String phoneNo) {
        Context context = anchorView.getContext();
        // A null result means the number was rejected and the error is already shown, so nothing
        // is sent.
        String phone = encryptedPhone(context, phoneNo);
        if (phone != null) {
            VerifyCodeReqDto reqDto = new VerifyCodeReqDto();
            reqDto.setPhone(phone);
            subscriptions.add(repository.sendVerifyCode(context, reqDto, new UserPrivacyPresenter.Result(context, view::showErrorMsg, view::showLoginPage) {
                @Override
                public void onSuccess() {
                }
            }));
        }
    }

    @Override
    public void submitPhoneNo(View anchorView, String phoneNo, String verifyCode) {
        Context context = anchorView.getContext();
        String phone = encryptedPhone(context, phoneNo);
        if (phone == null) {
            return;
        }
        // Trimmed before the empty check, so a code of only spaces counts as empty; a null
        // verifyCode would throw here.
        if (TextUtils.isEmpty(verifyCode.trim())) {
            view.showErrorMsg(context.getString(R.string.register_code_hint));
            return;
        }
        SubmitVerifyCodeReqDto reqDto = new SubmitVerifyCodeReqDto();
        reqDto.setPhone(phone);
        reqDto.setCaptcha(verifyCode.trim());
        subscriptions.add(repository.revisePhoneNo(context, reqDto, new UserPrivacyPresenter.Result(context, view::showErrorMsg, view::showLoginPage) {
            @Override
            public void onSuccess() {
                view.showNextPage();
            }
        }));
    }

    /** Null, with the error shown, when the number is not a valid phone number. */
    private String encryptedPhone(Context context, String phoneNo) {
        // The check and the encryption both use the trimmed number, so surrounding spaces never
        // reach the request.
        if (!ValidationUtils.isPhoneNumber(phoneNo.trim())) {
            view.showErrorMsg(context.getString(R.string.enter_a_valid_phone_numbe));
            return null;
        }
        try {
            return EncryptUtils.encrypt(phoneNo.trim(), YitingApplication.getEncryptKey());
        } catch (Exception e) {
            // An encryption failure is not shown to the user; it is rethrown unchecked with the
            // cause attached and propagates out of sendVerifyCode or submitPhoneNo.
            throw new IllegalStateException(e);
        }
    }
}

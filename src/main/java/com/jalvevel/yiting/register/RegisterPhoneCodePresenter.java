/*
 * Drives the phone-verification step of sign-up. A valid phone is encrypted with the application
 * key and sent to the repository to request a code, while the send button counts down 60 seconds
 * before a resend is allowed. Submitting a code encrypts the phone again and, on success, hands
 * the encrypted phone to the view's next page. Every repository call is added to one
 * CompositeSubscription, and destroy clears it and cancels any running countdown.
 */
package com.jalvevel.yiting.register;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rx.subscriptions.CompositeSubscription;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.register.data.PhoneCodeDataSource.PhoneCodeCallback;
import com.jalvevel.yiting.register.data.PhoneCodeRepository;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;
import com.jalvevel.yiting.utils.EncryptUtils;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.ValidationUtils;

public class RegisterPhoneCodePresenter implements RegisterPhoneCodeContract.Presenter {
    private static final String logTag = RegisterPhoneCodePresenter.class.getSimpleName();

    private final RegisterPhoneCodeContract.View2 view;

    /**
     * Holds the subscriptions of pending repository calls so destroy can drop them all at once.
     */
    private CompositeSubscription disposables;

    private final PhoneCodeRepository repository;

    /**
     * Set only once sendVerifyCode passes validation, and null again after destroy.
     */
    private CountDownTimer countDownTimer;

    public RegisterPhoneCodePresenter(RegisterPhoneCodeContract.View2 view, PhoneCodeRepository repository) {
        this.view = view;
        this.repository = repository;

        disposables = new CompositeSubscription();

        view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        disposables.clear();
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void sendVerifyCode(final View sendButton, String phone) {
        LogUtils.d(logTag, "PHONE = " + phone);

        // phone must be non-null; it is trimmed for both checks, so an 11-digit number padded with
        // spaces passes, while 10 or 12 digits fall to the else branch.
        if (ValidationUtils.isPhoneNumber(phone.trim()) && phone.trim().length() == 11) {
            String phoneEncrypt = "";
            try {
                // If encryption throws, the trace is printed and the request still goes out with
                // the empty string set above.
                phoneEncrypt = EncryptUtils.encrypt(phone.trim(), YitingApplication.getEncryptKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            VerifyCodeReqDto reqDto = new VerifyCodeReqDto();
            reqDto.setPhone(phoneEncrypt.trim());

            // Success needs no UI change because the countdown below already runs; only errors
            // reach the view.
            disposables.add(repository.requestVerifyCode(sendButton.getContext(), reqDto, new PhoneCodeCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String errMsg) {
                    view.showErrorMsg(errMsg);
                }
            }));

            // 60 second resend countdown shown on the send button
            countDownTimer = new CountDownTimer(60000, 1000) {
                // l is milliseconds left and l/1000 truncates, so 42,700 ms shows 42 followed by
                // the hint text; the button stays disabled on every tick so no second request can
                // start.
                @Override
                public void onTick(long l) {
                    ((TextView)sendButton).setText(l/1000+sendButton.getContext().getString(R.string.resend_delay_hint));
                    sendButton.setEnabled(false);
                }

                // After the full 60 seconds the text switches to the resend label and the button
                // is enabled again; a cancel in destroy skips this.
                @Override
                public void onFinish() {
                    ((TextView)sendButton).setText(sendButton.getContext().getString(R.string.resend));
                    sendButton.setEnabled(true);
                }
            }.start();
        } else {
            view.showErrorMsg(sendButton.getContext().getString(R.string.enter_a_valid_phone_numbe));
        }
    }

    /**
     * Arguments arrive as code then phone, and both must be non-null since each is trimmed.
     */
    @Override
    public void submitVerifyCode(View anchorView, String code, String phone) {
        LogUtils.d(logTag, "Code submitted");

        // Starts null, so if encryption throws, both the request and the next page get null.
        String phoneEncrypt = null;
        try {
            phoneEncrypt = EncryptUtils.encrypt(phone.trim(), YitingApplication.getEncryptKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SubmitVerifyCodeReqDto reqDto = new SubmitVerifyCodeReqDto();
        reqDto.setPhone(phoneEncrypt);
        reqDto.setCaptcha(code.trim());

        // Final copy so the anonymous callback can read it; the next page receives the encrypted
        // form, not the raw number.
        final String verifiedPhone = phoneEncrypt;

        disposables.add(repository.submitVerifyCode(anchorView.getContext(), reqDto, new PhoneCodeCallback() {
            @Override
            public void onSuccess() {
                view.showNextPage(verifiedPhone);
            }

            @Override
            public void onError(String errMsg) {
                view.showErrorMsg(errMsg);
            }
        }));
    }

    @Override
    public boolean isPhoneValid(String phone) {
        // Checks only emptiness and length, so any 11 characters pass, letters included;
        // sendVerifyCode applies the stricter format check.
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    @Override
    public boolean isCodeValid(String code) {
        // True only for exactly 6 characters, so a 5 or 7 character code fails; null counts as
        // empty.
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }
}

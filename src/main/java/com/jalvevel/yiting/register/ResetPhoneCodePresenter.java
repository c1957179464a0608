/*
 * Runs the phone-verification step of password reset through VerifyCodeContract. A valid phone is
 * encrypted with the application key and sent to the repository to request a code, while the send
 * button counts down 60 seconds before allowing a resend. Submitting encrypts the phone again
 * along with the trimmed code and passes the encrypted phone to the next page on success.
 * Repository calls share one CompositeSubscription and the timer lives in a field, and destroy
 * releases both.
 */
package com.jalvevel.yiting.register;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rx.subscriptions.CompositeSubscription;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.register.data.ResetPhoneCodeDataSource.ResetPhoneCodeCallback;
import com.jalvevel.yiting.register.data.ResetPhoneCodeRepository;
import com.jalvevel.yiting.register.data.bean.SubmitVerifyCodeReqDto;
import com.jalvevel.yiting.register.data.bean.VerifyCodeReqDto;
import com.jalvevel.yiting.utils.EncryptUtils;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.ValidationUtils;

public class ResetPhoneCodePresenter implements VerifyCodeContract.Presenter{
    private static final String logTag = ResetPhoneCodePresenter.class.getSimpleName();

    private final VerifyCodeContract.View2 view;

    /**
     * Collects each request's subscription; clear in destroy unsubscribes them together.
     */
    private CompositeSubscription disposables;

    private final ResetPhoneCodeRepository repository;

    /**
     * Null until the first valid send, and reset to null in destroy after the cancel.
     */
    private CountDownTimer countDownTimer;

    public ResetPhoneCodePresenter(VerifyCodeContract.View2 view, ResetPhoneCodeRepository repository) {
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

        // The trimmed phone must pass both the format helper and the 11-character length; an
        // untrimmed null input fails before either check.
        if (ValidationUtils.isPhoneNumber(phone.trim()) && phone.trim().length() == 11) {
            String phoneEncrypt = "";
            try {
                // A thrown exception is only printed, leaving phoneEncrypt empty, and the request
                // is still sent.
                phoneEncrypt = EncryptUtils.encrypt(phone.trim(), YitingApplication.getEncryptKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            VerifyCodeReqDto reqDto = new VerifyCodeReqDto();
            reqDto.setPhone(phoneEncrypt.trim());

            // The result matters only on error; the countdown starts as soon as the call is
            // issued, not after it returns.
            disposables.add(repository.requestVerifyCode(sendButton.getContext(), reqDto, new ResetPhoneCodeCallback() {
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
                // l/1000 truncates, so 5,900 ms left shows 5 before the hint text.
                @Override
                public void onTick(long l) {
                    ((TextView)sendButton).setText(l/1000+sendButton.getContext().getString(R.string.resend_delay_hint));
                    sendButton.setEnabled(false);
                }

                // Restores the resend label and re-enables the button once the countdown runs out.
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
     * Follows the contract's phone-then-code order.
     */
    @Override
    public void submitVerifyCode(View anchorView, String phone, String code) {
        LogUtils.d(logTag, "Code submitted");

        // If encryption fails, null stays here and is what both the request and showNextPage
        // receive.
        String phoneEncrypt = null;
        try {
            phoneEncrypt = EncryptUtils.encrypt(phone.trim(), YitingApplication.getEncryptKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SubmitVerifyCodeReqDto reqDto = new SubmitVerifyCodeReqDto();
        reqDto.setPhone(phoneEncrypt);
        reqDto.setCaptcha(code.trim());

        // Final copy so the callback can pass it to the next page.
        final String verifiedPhone = phoneEncrypt;

        disposables.add(repository.submitVerifyCode(anchorView.getContext(), reqDto, new ResetPhoneCodeCallback() {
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
        // Length-only test: any 11 characters pass here, unlike the format check in
        // sendVerifyCode.
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    @Override
    public boolean isCodeValid(String code) {
        // True only for exactly 6 characters; null and empty give false.
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }
}

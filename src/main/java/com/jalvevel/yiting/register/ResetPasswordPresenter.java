/*
 * Checks a new password and its confirmation, then sends the phone and the password run through
 * PasswordUtils.encrypt to the reset repository, showing the login page on success. Checks run in
 * a fixed order and the first failure shows its message and stops: spaces in either field, then a
 * short confirmation, then a mismatch. destroy clears the subscriptions of pending requests.
 */
package com.jalvevel.yiting.register;

import android.text.TextUtils;
import android.view.View;

import rx.subscriptions.CompositeSubscription;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.register.data.ResetPasswordDataSource.ResetPwdCallback;
import com.jalvevel.yiting.register.data.ResetPasswordRepository;
import com.jalvevel.yiting.register.data.bean.ResetPwdReqDto;
import com.jalvevel.yiting.utils.PasswordUtils;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {
    private final ResetPasswordContract.View2 view;

    private CompositeSubscription disposables;

    private final ResetPasswordRepository repository;

    public ResetPasswordPresenter(ResetPasswordContract.View2 view, ResetPasswordRepository repository) {
        this.view =  view;

        disposables = new CompositeSubscription();
        this.repository = repository;

        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    @Override
    public void resetPassword(View anchorView, String pwd, String checkPwd, String phone) {
        // Spaces anywhere are rejected, not just at the ends, e.g. "my pass1".
        if (pwd.contains(" ")){
            view.showErrMsg(anchorView.getContext().getString(R.string.log_in_pwd_blank_check));
        }
        else if (checkPwd.contains(" ")){
            view.showErrMsg(anchorView.getContext().getString(R.string.log_in_pwd_blank_check));
        }
        else if (checkPwd.length()<6){
            view.showErrMsg(anchorView.getContext().getString(R.string.log_in_pwd_length_check_hint));
        }else if (!pwd.equals(checkPwd)){
            view.showErrMsg(anchorView.getContext().getString(R.string.inconsistent_password));
        }else{
            ResetPwdReqDto reqDto = new ResetPwdReqDto();
            reqDto.setPhone(phone);
            // Since spaces were rejected above, trim only removes other leading or trailing
            // whitespace such as tabs.
            reqDto.setPassword(PasswordUtils.encrypt(pwd.trim()));


            disposables.add(repository.resetPassword(anchorView.getContext(), reqDto, new ResetPwdCallback() {
                @Override
                public void onSuccess() {
                    view.showLoginPage();
                }

                @Override
                public void onError(String errMsg) {
                    view.showErrMsg(errMsg);
                }
            }));
        }
    }

    @Override
    public boolean isPasswordValid(String password) {
        // Accepts 6 to 20 characters inclusive; resetPassword doesn't call it and applies its own
        // checks.
        return !TextUtils.isEmpty(password) && password.length() >=6 && password.length() <=20;
    }
}

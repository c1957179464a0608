/*
 * Handles the final sign-up step: it checks the password pair, builds a registration request from
 * the given phone and openId, the trimmed nickname and the password run through
 * PasswordUtils.encrypt, and sends it through the repository. On success it saves the user id,
 * nickname and live id to preferences before showing the recommend page. Failed checks and server
 * errors both reach the view as messages, and destroy clears pending requests.
 */
package com.jalvevel.yiting.register;

import android.text.TextUtils;
import android.view.View;

import rx.subscriptions.CompositeSubscription;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.login.data.bean.LoginResDto;
import com.jalvevel.yiting.register.data.RegisterDataSource.RegisterCallback;
import com.jalvevel.yiting.register.data.RegisterRepository;
import com.jalvevel.yiting.register.data.bean.RegisterReqDto;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.PasswordUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;

public class RegisterPresenter implements RegisterContract.Presenter {

    private final RegisterContract.View2 view;

    private CompositeSubscription disposables;

    private final RegisterRepository repository;


    public RegisterPresenter(RegisterContract.View2 view, RegisterRepository repository) {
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
    public void register(final View anchorView, String pwd, String pwdConfirm, String phone, String nickname, String openId) {
        // Only the confirmation length is tested; because the next branch demands equality, a
        // request is built only when both are at least 6 characters, e.g. "abc12" stops here
        // before the match test.
        if (pwdConfirm.length()<6){
            view.showErrorMsg(anchorView.getContext().getString(R.string.log_in_pwd_length_check_hint));
        }else if (!pwd.equals(pwdConfirm)){
            view.showErrorMsg(anchorView.getContext().getString(R.string.inconsistent_password));
        }else{
            RegisterReqDto reqDto = new RegisterReqDto();
            reqDto.setPhone(phone);
            reqDto.setNickname(nickname.trim());
            // The password is trimmed only here, after the equality check compared the raw
            // strings.
            reqDto.setPassword(PasswordUtils.encrypt(pwd.trim()));
            reqDto.setOpenid(openId);


            disposables.add(repository.register(anchorView.getContext(), reqDto, new RegisterCallback() {
                @Override
                public void onSuccess(LoginResDto dto) {
                    LogUtils.d("TAG", "UserInfo = " + dto.toString());
                    // Saved under these exact keys, spelling included, so any reader of these
                    // preferences must use the same strings.
                    PreferenceUtils.put(anchorView.getContext(), "USER_ID", dto.getUserId());
                    PreferenceUtils.put(anchorView.getContext(), "UER_NICKNAME", nullToEmpty(dto.getNickname()));
                    // A missing live id is stored as 0 rather than failing on unboxing.
                    PreferenceUtils.put(anchorView.getContext(), "OFFICIAL_LIVE_ID", dto.getLiveId() == null ? 0L : dto.getLiveId().longValue());
                    view.showRecommendPage();
                }

                @Override
                public void onError(String errMsg) {
                    view.showErrorMsg(errMsg);
                }
            }));
        }
    }

    @Override
    public void showAgreement() {
        view.showAgreementPage();
    }

    @Override
    public boolean isPasswordValid(String password) {
        // Inclusive range: lengths 6 and 20 pass, 5 and 21 fail, and null counts as empty.
        return !TextUtils.isEmpty(password) && password.length() >=6 && password.length() <=20;
    }

    /**
     * Lets a null nickname be stored as an empty string.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}

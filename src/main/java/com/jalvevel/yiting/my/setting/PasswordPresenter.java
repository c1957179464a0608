/*
 * Both forms go through isPairValid, which shows at most one error and returns whether to go on.
 * Only after it passes is a request DTO built and sent through the data provider, together with a
 * Result that maps each outcome to the view. setPassword sends no old password. revisePassword
 * first requires a non-empty old password and then sends both encrypted.
 */
package com.jalvevel.yiting.my.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.data.DataProvider;
import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.my.data.bean.PasswordReqDto;
import com.jalvevel.yiting.utils.PasswordUtils;

/**
 * Checks the new password pair locally (no spaces, at least 6 characters, both the same), then
 * sends it MD5-encrypted.
 */
public class PasswordPresenter implements PasswordContract.Presenter {
    private final PasswordContract.View2 view;
    private final DataProvider dataProvider;

    public PasswordPresenter(PasswordContract.View2 view, DataProvider dataProvider) {
        this.view = view;
        this.dataProvider = dataProvider;
        view.setPresenter(this);
    }

    @Override
    public void setPassword(View anchorView, String pwd, String confirmPwd) {
        Context context = anchorView.getContext();
        if (isPairValid(context, pwd, confirmPwd)) {
            PasswordReqDto reqDto = new PasswordReqDto(null, PasswordUtils.encrypt(pwd));
            dataProvider.setPassword(context, reqDto, new Result(context));
        }
    }

    @Override
    public void revisePassword(View anchorView, String oldPwd, String newPwd, String confirmPwd) {
        Context context = anchorView.getContext();
        // This check comes before the pair check, so an empty old password is reported even when
        // the new pair is also invalid.
        if (TextUtils.isEmpty(oldPwd)) {
            view.showErrMsg(context.getString(R.string.old_pwd_hint));
        } else if (isPairValid(context, newPwd, confirmPwd)) {
            PasswordReqDto reqDto = new PasswordReqDto(PasswordUtils.encrypt(oldPwd), PasswordUtils.encrypt(newPwd));
            dataProvider.revisePassword(context, reqDto, new Result(context));
        }
    }

    /**
     * The checks run in order and stop at the first failure: a space in either field, then fewer
     * than 6 characters, then a mismatch. For example, "abc12"/"abc12" fails on length (5 < 6) and
     * "abc123"/"abc124" fails on mismatch. Only the first string's length is tested, which is
     * enough because a passing pair must be equal. Both strings must be non-null.
     */
    private boolean isPairValid(Context context, String pwd, String confirmPwd) {
        // 0 means no error. Android resource ids are never 0, so this value cannot clash with a
        // real message id.
        int error = 0;
        if (pwd.contains(" ") || confirmPwd.contains(" ")) {
            error = R.string.log_in_pwd_blank_check;
        } else if (pwd.length() < 6) {
            error = R.string.log_in_pwd_length_check_hint;
        } else if (!pwd.equals(confirmPwd)) {
            error = R.string.inconsistent_password;
        }
        if (error != 0) {
            view.showErrMsg(context.getString(error));
        }
        return error == 0;
    }

    /**
     * An inner class rather than a static one, so it reaches the presenter's view. The context is
     * kept only to resolve the network-error string.
     */
    private class Result implements SimpleResultCallback {
        private final Context context;

        Result(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess() {
            view.showReviseSuccessPage();
        }

        @Override
        public void onFailure(String error) {
            view.showErrMsg(error);
        }

        @Override
        public void onError() {
            view.showErrMsg(context.getString(R.string.net_error_hint));
        }

        @Override
        public void onTokenExpired() {
            view.showLoginPage();
        }
    }
}

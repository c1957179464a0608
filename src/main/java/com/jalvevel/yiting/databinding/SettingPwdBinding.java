/*
 * Binds the first-time set-password screen: a password and a confirmation field, each with a
 * public visibility toggle for the owner to handle. The submit button reads both fields at click
 * time and passes them to the presenter's setPassword along with the clicked view.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.setting.PasswordContract;

public class SettingPwdBinding extends ViewDataBinding {
    public final CompoundButton pwdVisibleCb;
    public final EditText pwdEt;
    public final CompoundButton confirmPwdVisibleCb;
    public final EditText confirmPwdEt;

    public SettingPwdBinding(View root) {
        super(root);
        pwdVisibleCb = root.findViewById(R.id.pwd_visible_cb);
        pwdEt = root.findViewById(R.id.pwd_et);
        confirmPwdVisibleCb = root.findViewById(R.id.confirm_pwd_visible_cb);
        confirmPwdEt = root.findViewById(R.id.confirm_pwd_et);
    }

    public void setPresenter(PasswordContract.Presenter presenter) {
        getRoot().findViewById(R.id.pwd_submit_btn).setOnClickListener(v -> presenter.setPassword(v,
                pwdEt.getText().toString(), confirmPwdEt.getText().toString()));
    }
}

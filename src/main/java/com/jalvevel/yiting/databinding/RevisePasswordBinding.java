/*
 * Binds the change-password screen: old, new and confirm password fields, each with a visibility
 * toggle, plus an error label. The submit button hands all three strings to the presenter's
 * revisePassword, and the setters prefill the fields. The toggles and the error label are public
 * so the hosting view can switch visibility and show messages itself.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.setting.PasswordContract;

public class RevisePasswordBinding extends ViewDataBinding {
    public final CompoundButton oldPwdToggle;
    public final EditText oldPwdEt;
    public final CompoundButton newPwdToggle;
    public final EditText newPwdEt;
    public final CompoundButton confirmPwdToggle;
    public final EditText confirmPwdEt;
    public final TextView errMsgTv;

    public RevisePasswordBinding(View root) {
        super(root);
        // Each toggle is paired with the field next to it; this class sets no listener on them, so
        // the owner must.
        oldPwdToggle = root.findViewById(R.id.old_pwd_toggle);
        oldPwdEt = root.findViewById(R.id.old_pwd_et);
        newPwdToggle = root.findViewById(R.id.new_pwd_toggle);
        newPwdEt = root.findViewById(R.id.new_pwd_et);
        confirmPwdToggle = root.findViewById(R.id.confirm_pwd_toggle);
        confirmPwdEt = root.findViewById(R.id.confirm_pwd_et);
        errMsgTv = root.findViewById(R.id.err_msg_tv);
    }

    /** The three password strings are two-way bound, so the submit reads them from their fields. */
    public void setPresenter(PasswordContract.Presenter presenter) {
        // The fields are read when the button is clicked, not when the presenter is set, so edits
        // made after setPresenter still reach revisePassword.
        getRoot().findViewById(R.id.pwd_submit_btn).setOnClickListener(v -> presenter.revisePassword(v,
                oldPwdEt.getText().toString(), newPwdEt.getText().toString(), confirmPwdEt.getText().toString()));
    }

    /**
     * Writes into the field directly; the submit handler then picks this text up like typed input.
     */
    public void setOldPassword(String oldPassword) {
        oldPwdEt.setText(oldPassword);
    }

    public void setNewPassword(String newPassword) {
        newPwdEt.setText(newPassword);
    }

    public void setConfirmPassword(String confirmPassword) {
        confirmPwdEt.setText(confirmPassword);
    }
}

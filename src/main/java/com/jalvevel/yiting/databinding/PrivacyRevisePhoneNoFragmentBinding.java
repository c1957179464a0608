/*
 * Binds the screen for changing the bound phone number: a phone field, a verification code field,
 * an error label and two buttons wired to the presenter. Both buttons read the fields at click
 * time, so text typed or prefilled through the setters is what gets sent.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.privacy.RevisePhoneNoContract;

public class PrivacyRevisePhoneNoFragmentBinding extends ViewDataBinding {
    public final EditText phoneNoEt;
    public final EditText verifyCodeEt;
    public final TextView errorMsgTv;

    public PrivacyRevisePhoneNoFragmentBinding(View root) {
        super(root);
        phoneNoEt = root.findViewById(R.id.phone_no_et);
        verifyCodeEt = root.findViewById(R.id.verify_code_et);
        errorMsgTv = root.findViewById(R.id.error_msg_tv);
    }

    /**
     * Sending a code uses only the phone field; submitting uses the phone and code together, and
     * each passes its clicked button as the first argument.
     */
    public void setPresenter(RevisePhoneNoContract.RevisePhoneNoPresenter presenter) {
        getRoot().findViewById(R.id.send_code_btn).setOnClickListener(v ->
                presenter.sendVerifyCode(v, phoneNoEt.getText().toString()));
        getRoot().findViewById(R.id.submit_btn).setOnClickListener(v ->
                presenter.submitPhoneNo(v, phoneNoEt.getText().toString(), verifyCodeEt.getText().toString()));
    }

    /**
     * Prefills the phone field; the next click of either button sends this value unless the user
     * edits it.
     */
    public void setPhoneNo(String phoneNo) {
        phoneNoEt.setText(phoneNo);
    }

    public void setVerifyCode(String verifyCode) {
        verifyCodeEt.setText(verifyCode);
    }
}

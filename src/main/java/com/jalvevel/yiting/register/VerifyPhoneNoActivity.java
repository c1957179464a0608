/*
 * Uses the same layout and field ids as the registration phone step, but with a reset presenter
 * and a different title. Clicks go to the presenter, which calls showNextPage with the phone once
 * the code is accepted.
 */
package com.jalvevel.yiting.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.register.data.ResetPhoneCodeRepository;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * Password reset, step 1: the phone and its SMS code; the encrypted phone goes on to ResetPasswordActivity.
 */
public class VerifyPhoneNoActivity extends BaseActivity implements VerifyCodeContract.View2 {
    private VerifyCodeContract.Presenter presenter;
    private EditText phoneEt;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        setBackBtn();
        setBarTitle(getString(R.string.verify_phone_page_title));
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        findViewById(R.id.send_code_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        new ResetPhoneCodePresenter(this, ResetPhoneCodeRepository.getInstance());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_code_btn) {
            presenter.sendVerifyCode(v, phoneEt.getText().toString());
        } else if (v.getId() == R.id.next_btn) {
            // Phone comes before code here, the opposite order of the registration step's submit
            // call.
            presenter.submitVerifyCode(v, phoneEt.getText().toString(), codeEt.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(VerifyCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrorMsg(String errMsg) {
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void showNextPage(String phone) {
        // No OPEN_ID is forwarded, since the reset flow only needs the phone. This activity stays
        // below step 2 on the back stack.
        startActivity(new Intent(this, ResetPasswordActivity.class).putExtra("PHONE", phone));
    }
}

/*
 * Forwards the send-code and next clicks, with the current field text, to its presenter. Once the
 * code is accepted, the presenter calls showNextPage with the phone to carry forward. This
 * activity stays on the back stack, so pressing back in step 2 returns here.
 */
package com.jalvevel.yiting.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.register.data.PhoneCodeRepository;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * Registration, step 1: the phone and its SMS code; the encrypted phone goes on to RegisterActivity.
 */
public class RegisterPhoneCodeActivity extends BaseActivity implements RegisterPhoneCodeContract.View2 {
    private RegisterPhoneCodeContract.Presenter presenter;
    private EditText phoneEt;
    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        setBackBtn();
        setBarTitle(getString(R.string.register_page_title));
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        findViewById(R.id.send_code_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        // The presenter field is set only when this presenter calls setPresenter back.
        new RegisterPhoneCodePresenter(this, PhoneCodeRepository.getInstance());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_code_btn) {
            // The clicked button is passed as the anchor view.
            presenter.sendVerifyCode(v, phoneEt.getText().toString());
        } else if (v.getId() == R.id.next_btn) {
            presenter.submitVerifyCode(v, codeEt.getText().toString(), phoneEt.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(RegisterPhoneCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrorMsg(String errMsg) {
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void showNextPage(String phone) {
        // OPEN_ID is copied from this activity's own intent, so a WeChat id given to step 1
        // reaches step 2. It is null when none was given.
        startActivity(new Intent(this, RegisterActivity.class)
                .putExtra("PHONE", phone)
                .putExtra("OPEN_ID", getIntent().getStringExtra("OPEN_ID")));
    }
}

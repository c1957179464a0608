/*
 * On the reset click, sends both password fields and the PHONE extra to the presenter. The
 * presenter reports back through showErrMsg or, on success, showLoginPage.
 */
package com.jalvevel.yiting.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.register.data.ResetPasswordRepository;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * Password reset, step 2: the new password twice for the verified phone ("PHONE", encrypted).
 */
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View2 {
    private ResetPasswordContract.Presenter presenter;
    private EditText pwdEt;
    private EditText pwdConfirmEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setBackBtn();
        setBarTitle(getString(R.string.reset_password_page_title));
        pwdEt = findViewById(R.id.pwd_et);
        pwdConfirmEt = findViewById(R.id.pwd_confirm_et);
        findViewById(R.id.reset_btn).setOnClickListener(this);
        new ResetPasswordPresenter(this, ResetPasswordRepository.getInstance());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.reset_btn) {
            // PHONE is passed through unchanged and is null if the intent lacks it.
            presenter.resetPassword(v, pwdEt.getText().toString(), pwdConfirmEt.getText().toString(),
                    getIntent().getStringExtra("PHONE"));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrMsg(String errMsg) {
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void showLoginPage() {
        // Clearing the task removes both reset steps, so the user starts again from the login
        // screen.
        startActivity(new Intent(this, LoginWithVerifyCodeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}

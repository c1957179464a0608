/*
 * On the register click, collects the form fields and passes them, together with the two intent
 * extras, to the presenter. The presenter answers through showErrorMsg or showRecommendPage. The
 * agreement link also goes through the presenter and comes back as showAgreementPage.
 */
package com.jalvevel.yiting.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.eda.recommend.EDARecommendActivity;
import com.jalvevel.yiting.my.setting.AgreementActivity;
import com.jalvevel.yiting.register.data.RegisterRepository;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * Registration, step 2: password, confirmation and nickname for the verified phone ("PHONE",
 * encrypted) and the WeChat "OPEN_ID" if any.
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.View2 {
    private RegisterContract.Presenter presenter;
    private EditText pwdEt;
    private EditText pwdConfirmEt;
    private EditText nicknameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setBackBtn();
        setBarTitle(getString(R.string.register_page_title));
        pwdEt = findViewById(R.id.pwd_et);
        pwdConfirmEt = findViewById(R.id.pwd_confirm_et);
        nicknameEt = findViewById(R.id.nickname_et);
        findViewById(R.id.agreement_tv).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        // The new presenter is not stored here. The presenter field is filled only when the
        // presenter calls setPresenter, which must happen before any click.
        new RegisterPresenter(this, RegisterRepository.getInstance());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.agreement_tv) {
            presenter.showAgreement();
        } else if (v.getId() == R.id.register_btn) {
            // The argument order is password, confirmation, phone, nickname, open id. OPEN_ID is
            // null when the intent has none.
            presenter.register(v, pwdEt.getText().toString(), pwdConfirmEt.getText().toString(),
                    getIntent().getStringExtra("PHONE"), nicknameEt.getText().toString(), getIntent().getStringExtra("OPEN_ID"));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showErrorMsg(String errMsg) {
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void showAgreementPage() {
        startActivity(new Intent(this, AgreementActivity.class)
                .putExtra("RULE_ORIGIN", getString(R.string.service_agreement_hint)));
    }

    @Override
    public void showRecommendPage() {
        // Clearing the task removes both registration steps from the back stack once the account
        // exists.
        startActivity(new Intent(this, EDARecommendActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}

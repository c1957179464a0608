/*
 * Drives the withdraw-cash screen: it shows the cached balance, takes an amount and passes it to
 * the presenter. The view methods below are how results come back, as a toast, a new balance, an
 * error toast or the login screen.
 */
package com.jalvevel.yiting.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.data.WithdrawCashRepository;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.ToastUtils;

public class WithdrawCashActivity extends BaseActivity implements WithdrawCashContract.View {
    private WithdrawCashContract.Presenter presenter;
    private TextView balanceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        setBackBtn();
        setBarTitle(getString(R.string.withdraw_cash_page_title));
        balanceTv = findViewById(R.id.withdraw_balance_tv);
        EditText amountEt = findViewById(R.id.withdraw_amount_et);
        // The balance comes from the USER_MONEY preference, 0.0 when nothing is stored, so a
        // figure shows before any request.
        showCurrentBalance((Double) PreferenceUtils.get(this, "USER_MONEY", 0.0));
        // The constructed presenter is not kept here; the field is set only through setPresenter,
        // so the click handler and onStop rely on that call having happened.
        new WithdrawCashPresenter(this, WithdrawCashRepository.getInstance());
        findViewById(R.id.withdraw_submit_btn).setOnClickListener(v -> {
            // Only text with at least one digit is submitted: "abc" or an empty field does
            // nothing, while "12.5" goes on, as raw text, to the presenter.
            if (amountEt.getText().toString().matches(".*\\d.*")) {
                presenter.submitWithdraw(v, amountEt.getText().toString());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the presenter to stop each time the screen leaves the foreground, not only when it
        // is destroyed.
        presenter.stop();
    }

    @Override
    public void setPresenter(WithdrawCashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showExtractSuccessHint() {
        ToastUtils.show(this, getString(R.string.withdraw_success_hint));
    }

    @Override
    public void showCurrentBalance(Double money) {
        balanceTv.setText(getString(R.string.withdraw_balance_hint, money));
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void showLoginPage() {
        startActivity(new Intent(this, LoginWithVerifyCodeActivity.class));
        // Finished so that back from login does not return here.
        finish();
    }
}

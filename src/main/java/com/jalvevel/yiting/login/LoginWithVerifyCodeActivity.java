/*
 * Login screen: a plain layout with a back button, the login title, and a register link in the
 * title bar's right text.
 */
package com.jalvevel.yiting.login;

import android.content.Intent;
import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.register.RegisterPhoneCodeActivity;

/**
 * The login page; logging in itself lies outside this code.
 */
public class LoginWithVerifyCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        setBarTitle(getString(R.string.login_page_title));
        setRightTxt(getString(R.string.register_page_title));
    }

    @Override
    public void onRightTxtClicked() {
        // Registration is started on top of this page without finishing it, so going back from
        // registration returns here.
        startActivity(new Intent(this, RegisterPhoneCodeActivity.class));
    }
}

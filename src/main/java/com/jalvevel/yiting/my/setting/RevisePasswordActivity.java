/*
 * Hosts the change-password screen. It adds a RevisePasswordFragment to its container only when
 * none is already there, and pairs it with a PasswordPresenter over the shared DataProvider. A tap
 * on the title bar's right-hand item jumps to VerifyPhoneNoActivity.
 */
package com.jalvevel.yiting.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.DataProvider;
import com.jalvevel.yiting.register.VerifyPhoneNoActivity;
import com.jalvevel.yiting.utils.FragmentUtils;

public class RevisePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_revise_password );
        setBackBtn();
        setBarTitle( getString( R.string.revise_password_page_title ) );
        setRightTxt( getString( R.string.forget_pwd_hint ) );
        RevisePasswordFragment revisePwdFragment = (RevisePasswordFragment)
                getSupportFragmentManager().findFragmentById( R.id.revise_password_container );
        // After recreation the fragment manager restores the fragment, so the lookup finds it;
        // adding again would put a second copy in the container.
        if (revisePwdFragment == null) {
            revisePwdFragment = RevisePasswordFragment.newInstance();
            FragmentUtils.addFragment(
                    getSupportFragmentManager(),
                    revisePwdFragment,
                    R.id.revise_password_container );
        }
        // Built on every onCreate and not stored here, so a restored fragment is also paired with
        // a fresh presenter.
        new PasswordPresenter(
                revisePwdFragment,
                DataProvider.getInstance() );

    }

    @Override
    public void onClick(View v) {
        super.onClick( v );
        int id = v.getId();
        switch (id){
            case R.id.lv_bar_title_mission_detail_layout:
                //点击忘记密码
                Intent intent = new Intent( RevisePasswordActivity.this, VerifyPhoneNoActivity.class );
                startActivity( intent );
                // Finishing means Back from the verification screen does not come back to this
                // form.
                finish();
                break;
        }
    }
}

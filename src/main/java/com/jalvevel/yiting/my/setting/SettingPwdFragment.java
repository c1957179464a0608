/*
 * Set-password form with a password field and a confirmation field, each with a checkbox that
 * shows or masks its text. The presenter reaches the form only through the binding, which receives
 * it in onResume. Results come back through three callbacks: errors appear as toasts, success
 * closes the activity, and a move to LoginWithVerifyCodeActivity also closes this screen.
 */
package com.jalvevel.yiting.my.setting;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.SettingPwdBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.ToastUtils;

public class SettingPwdFragment extends BaseFragment implements PasswordContract.View2 {

    private SettingPwdBinding mBinding;
    /**
     * Filled by setPresenter and read in onResume, so it must be set before the fragment first
     * resumes.
     */
    private PasswordContract.Presenter mPresenter;

    public static SettingPwdFragment newInstance() {
        return new SettingPwdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_setting_pwd, container, false );
        mBinding = DataBindingUtil.bind( view );
        // getRoot() is the same view inflated above, since the binding was made from it.
        return mBinding.getRoot();
    }

    @Override
    public void setPresenter(PasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showReviseSuccessPage() {
        // Unlike the change-password form, no toast is shown on success; the activity simply
        // closes.
        mActivity.finish();
    }

    @Override
    public void showErrMsg(String errMsg) {
        //展示Toast提示
        ToastUtils.show( mActivity, errMsg );
    }

    @Override
    public void showLoginPage() {
        //跳转到登录页面
        mActivity.startActivity( new Intent( mActivity, LoginWithVerifyCodeActivity.class ) );
        // Finishing after starting the login screen keeps this form out of the back stack.
        mActivity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done again on every resume, so the binding picks up a presenter that was set after the
        // view was created.
        mBinding.setPresenter( mPresenter );
        mBinding.pwdVisibleCb.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the text; unchecked masks it again.
                    mBinding.pwdEt.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else {
                    mBinding.pwdEt.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
            }
        } );
        mBinding.confirmPwdVisibleCb.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBinding.confirmPwdEt.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else {
                    mBinding.confirmPwdEt.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
            }
        } );
    }
}

/*
 * Collects a new phone number and verification code through the bound layout, which receives the
 * presenter, and shows the presenter's results. A result is an inline error, a success toast that
 * closes the screen, or the login page. The error line hides again once either field is edited to
 * non-empty text.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.PrivacyRevisePhoneNoFragmentBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.ToastUtils;

public class UserPrivacyRevisePhoneNoFragment extends BaseFragment implements RevisePhoneNoContract.RevisePhoneNoView {

    private PrivacyRevisePhoneNoFragmentBinding mBinding;

    private RevisePhoneNoContract.RevisePhoneNoPresenter mPresenter;

    public static UserPrivacyRevisePhoneNoFragment newInstance() {
        return new UserPrivacyRevisePhoneNoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_revise_phone_no, container, false);
        mBinding = DataBindingUtil.bind(view);

        return view;
    }

    @Override
    public void setPresenter(RevisePhoneNoContract.RevisePhoneNoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires setPresenter to have run already; the fields start with empty phone and code
        // values.
        mBinding.setPresenter(mPresenter);
        mBinding.setPhoneNo("");
        mBinding.setVerifyCode("");

        // Each field gets its own watcher, and both behave the same way.
        mBinding.phoneNoEt.addTextChangedListener(new PhoneNoTextWatcher());
        mBinding.verifyCodeEt.addTextChangedListener(new PhoneNoTextWatcher());
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    public void showErrorMsg(String msg) {
        mBinding.errorMsgTv.setText(msg);
        // Stays visible until a field is edited to a non-empty value.
        mBinding.errorMsgTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNextPage() {
        ToastUtils.show(mActivity, getString(R.string.revise_success_hint));
        // Closing returns to the screen that opened this one, and the privacy page reloads its
        // state in its onResume.
        mActivity.finish();
    }

    @Override
    public void showLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        mActivity.finish();
    }

    // Hides the error message as soon as the user types again
    public class PhoneNoTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a change that leaves text clears the error, so deleting the last character
            // keeps it shown. INVISIBLE keeps the line's space, so the layout doesn't jump.
            if (s.length() > 0){
                mBinding.errorMsgTv.setText("");
                mBinding.errorMsgTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

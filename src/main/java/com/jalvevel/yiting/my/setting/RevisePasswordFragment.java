/*
 * Change-password form with three password fields (old, new, confirm), each with a toggle that
 * switches between masked and plain text. The binding is created in onCreateView and given the
 * presenter and empty starting values in onActivityCreated; the toggles are wired in onResume. The
 * presenter calls showErrMsg to put a message under the form, and any non-empty edit in the three
 * fields hides it again. showReviseSuccessPage confirms with a toast and closes the hosting
 * activity.
 */
package com.jalvevel.yiting.my.setting;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.RevisePasswordBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.utils.ToastUtils;

public class RevisePasswordFragment extends BaseFragment
        implements PasswordContract.View2 {

    public RevisePasswordFragment() {
    }

    public static RevisePasswordFragment newInstance() {
        return new RevisePasswordFragment();
    }

    private RevisePasswordBinding mBinding;
    /**
     * Set through setPresenter and copied into the binding in onActivityCreated, so it has to
     * arrive before that callback or the binding gets null.
     */
    private PasswordContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate( R.layout.fragment_revise_password,
                container,
                false );
        mBinding = DataBindingUtil.bind( view );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setOnCheckedChangeListener replaces any earlier listener, so registering again on each
        // resume still leaves one listener per toggle. Checked shows the characters; unchecked
        // masks them.
        mBinding.newPwdToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBinding.newPwdEt.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else {
                    mBinding.newPwdEt.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
            }
        } );

        mBinding.oldPwdToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBinding.oldPwdEt.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else {
                    mBinding.oldPwdEt.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
            }
        } );

        mBinding.confirmPwdToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
        mBinding.setPresenter( mPresenter );
        mBinding.setNewPassword( "" );
        mBinding.setConfirmPassword( "" );
        mBinding.setOldPassword( "" );
        // One watcher per field. They share no state, and each only clears the error label.
        mBinding.oldPwdEt.addTextChangedListener( new PasswordInputWatcher() );
        mBinding.newPwdEt.addTextChangedListener( new PasswordInputWatcher() );
        mBinding.confirmPwdEt.addTextChangedListener( new PasswordInputWatcher() );
    }

    @Override
    public void setPresenter(PasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showReviseSuccessPage() {
        ToastUtils.show( mActivity, getString( R.string.revise_success_hint ) );
        // Closes the host activity right after the toast.
        mActivity.finish();
    }

    @Override
    public void showErrMsg(String errMsg) {
        // The label stays visible until the user types into one of the three fields.
        mBinding.errMsgTv.setText( errMsg );
        mBinding.errMsgTv.setVisibility( View.VISIBLE );
    }

    @Override
    public void showLoginPage() {
    }

    public class PasswordInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a non-empty result clears the message. Typing "a" (length 1) hides it, but
            // deleting the last character (length 0) leaves it as is.
            if (s.length() > 0) {
                mBinding.errMsgTv.setText( "" );
                // INVISIBLE rather than GONE keeps the label's space, so the form does not shift
                // when the message toggles.
                mBinding.errMsgTv.setVisibility( View.INVISIBLE );
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}

/*
 * Verification form with two text fields and no image, which sends input to a
 * CertificationPresenter. On success it posts a CertificationSuccessEvent and then opens the
 * success page. The origin it was launched with is kept in its arguments, so it survives
 * recreation and is passed on unchanged.
 */
package com.jalvevel.yiting.my.certificate;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.UserVerifyBinding;
import com.jalvevel.yiting.my.event.CertificationSuccessEvent;
import com.jalvevel.yiting.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UserVerifyFragment extends BaseFragment implements CertificationContract.CertificationView {

    private static final String ARG_VERIFY_ORIGIN = "ARG_VERIFY_ORIGIN";

    private String mOrigin;

    private CertificationContract.CertificationPresenter mPresenter;

    private UserVerifyBinding mBinding;

    /**
     * Storing origin in the arguments Bundle, not only in a field, lets the framework restore it
     * when the fragment is recreated; onCreate reads it back.
     */
    public static UserVerifyFragment newInstance(String origin) {
        UserVerifyFragment fragment = new UserVerifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VERIFY_ORIGIN, origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrigin = getArguments().getString(ARG_VERIFY_ORIGIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_verify, container, false);
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.setPresenter(mPresenter);
        // Both text bindings are reset to "" on every resume, not only when the screen is first
        // shown.
        mBinding.setSecondText("");
        mBinding.setFirstText("");
    }

    @Override
    public void setPresenter(CertificationContract.CertificationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSubmitSuccessPage() {
        CertificationSuccessEvent event = new CertificationSuccessEvent();
        // Posted before the next activity starts, so subscribers registered on the default
        // EventBus learn of the success while this screen still exists.
        EventBus.getDefault().post(event);
        Intent intent = new Intent(mActivity, CertificationSuccessActivity.class);
        // AUTH_ORIGIN 1 marks the verify flow for the success page, and mOrigin is forwarded as
        // VERIFY_ORIGIN.
        intent.putExtra("AUTH_ORIGIN", 1);
        intent.putExtra("VERIFY_ORIGIN", mOrigin);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void openChosePhotoPage(int origin) {

    }

    @Override
    public void takePhoto(Intent intent) {

    }

    @Override
    public void showError(String message) {
        ToastUtils.show(mActivity, message);
    }

    @Override
    public void showLoginPage() {

    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }
}

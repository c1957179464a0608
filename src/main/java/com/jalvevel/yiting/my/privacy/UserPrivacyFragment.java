/*
 * Shows the WeChat binding state with its avatar and routes the privacy settings actions. The
 * presenter decides what to show and calls back into the methods here. They open the phone-number,
 * blacklist, login or policy pages, start WeChat authorization, or show the unbind confirmation.
 * Confirming the dialog asks the presenter to unbind, and the dialog stays open until
 * refreshPageAfterUnbind closes it.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.databinding.UserPrivacyFragmentBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.setting.AgreementActivity;
import com.jalvevel.yiting.utils.ImageLoader;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.view.ConfirmDialog;

public class UserPrivacyFragment extends BaseFragment implements UnbindContract.UnbindView {
    private UserPrivacyFragmentBinding mBinding;

    private UnbindContract.UnbindPresenter mPresenter;

    ConfirmDialog alertDialog;

    public static UserPrivacyFragment newInstance() {
        return new UserPrivacyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.setPresenter(mPresenter);

        // Runs on every resume, so the bind state is current after returning from WeChat
        // authorization or a sub-page.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_privacy, container, false);
        mBinding = DataBindingUtil.bind(view);

        // The dialog is built with the view, so showUnbindDialog needs onCreateView to have run
        // first.
        initDialog();

        return view;
    }

    private void initDialog() {
        alertDialog = ConfirmDialog.newInstance(
                getString(R.string.whether_to_unbind),
                getString(R.string.confirm_txt),
                getString(R.string.cancel_txt),
                null);
        alertDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                mPresenter.unbindWechat(v);
            }

            @Override
            public void onCancel(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void initData() {
        mPresenter.loadBindStatus(getView());
    }

    @Override
    public void setPresenter(UnbindContract.UnbindPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showRevisePhoneNoPage() {
        mActivity.startActivity(new Intent(mActivity, UserPrivacyRevisePhoneNoActivity.class));
    }

    @Override
    public void showBlacklistPage() {
        mActivity.startActivity(new Intent(mActivity, UserBlacklistActivity.class));
    }

    @Override
    public void showBindWechatPage() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for the user's profile. WeChat echoes the state value back
        // in the authorization response, so that response can be matched to this binding request.
        req.scope = "snsapi_userinfo";
        req.state = "BINDING";

        // Without the WeChat app, no request is sent and only a hint toast appears.
        if (YitingApplication.wxApi.isWXAppInstalled()) {
            YitingApplication.wxApi.sendReq(req);
        } else {
            showError(getString(R.string.install_we_chat_hint));
        }
    }

    @Override
    public void showUnbindDialog() {
        alertDialog.show(getFragmentManager(), "");
    }

    @Override
    public void showBinding() {
        mBinding.bindStatusTv.setText(getString(R.string.bind_txt));

        String imgUrl = (String) PreferenceUtils.get(getActivity(), "WEIXIN_AVATAR", "");
        // An avatar is shown only while an openid is also stored. With a saved avatar but an empty
        // openid, an empty URL is loaded instead.
        if (TextUtils.isEmpty((String) PreferenceUtils.get(getActivity(), "WEIXIN_OPENID", ""))){
            imgUrl = "";
        }
        ImageLoader.getInstance().load(getActivity(),
                imgUrl,
                mBinding.avatarIv);
    }

    @Override
    public void showUnbinding() {
        mBinding.bindStatusTv.setText(getString(R.string.unbind_txt));

        // Unlike showBinding, this loads the stored avatar without checking the openid.
        ImageLoader.getInstance().load(getActivity(),
                (String) PreferenceUtils.get(getActivity(), "WEIXIN_AVATAR", ""),
                mBinding.avatarIv);
    }

    @Override
    public void refreshPageAfterUnbind() {
        // Dismisses the dialog left open by onConfirm, then reloads the state so the label and
        // avatar reflect the unbind.
        alertDialog.dismiss();
        mPresenter.loadBindStatus(getView());
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the presenter's pending requests; onResume loads the bind state again.
        mPresenter.unsubscribe();
    }

    @Override
    public void showLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        mActivity.finish();
    }

    @Override
    public void showPrivacyPolicyPage() {
        Intent intent = new Intent(mActivity, AgreementActivity.class);
        // RULE_ORIGIN carries the localized privacy-policy string to AgreementActivity.
        intent.putExtra("RULE_ORIGIN", getString(R.string.privacy_policy));
        mActivity.startActivity(intent);
    }
}

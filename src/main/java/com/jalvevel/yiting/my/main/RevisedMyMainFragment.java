/*
 * Builds the "my" tab at run time: below a nickname view it adds one text entry per label in
 * R.array.my_main_entries, and each entry starts an activity by class name with the stored user id
 * and, for the guide entries, a verification origin. MyMainPresenter supplies the nickname,
 * reloaded whenever the fragment resumes while visible or becomes unhidden. The presenter must be
 * set before onResume, and onDestroyView clears its subscriptions.
 */
package com.jalvevel.yiting.my.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.utils.DensityUtil;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * The "my" tab: the nickname, then one entry per my/ screen and one per create guide, which opens
 * the certification with its origin (labels in R.array.my_main_entries).
 */
public class RevisedMyMainFragment extends BaseFragment {
    private static final String[] PAGES = {"my.userinfo.UserInfoActivity", "my.setting.UserSettingActivity",
            "my.certificate.CertificateHomeActivity", "my.certificate.UserEnterpriseCertificationActivity",
            "my.certificate.UserInstitutionalCertificationActivity", "my.privacy.UserPrivacyActivity",
            "my.home.SelfHomeActivity", "my.account.WithdrawCashActivity"};
    /**
     * The label array can hold at most PAGES.length plus ORIGINS.length labels, 11 here; label 8
     * maps to VERIFY_FROM_LIVE, 9 to VERIFY_FROM_EDA and 10 to VERIFY_FROM_MED_INFO.
     */
    private static final String[] ORIGINS = {"VERIFY_FROM_LIVE", "VERIFY_FROM_EDA", "VERIFY_FROM_MED_INFO"};
    private MyMainPresenter mPresenter;
    private TextView nicknameTv;

    public static RevisedMyMainFragment newInstance() {
        return new RevisedMyMainFragment();
    }

    public void setPresenter(MyMainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_revised_my_main, container, false);
        nicknameTv = view.findViewById(R.id.my_main_nickname_tv);
        String[] names = getResources().getStringArray(R.array.my_main_entries);
        int padding = DensityUtil.dip2px(mActivity, 16);
        for (int i = 0; i < names.length; i++) {
            // Example: label 2 opens com.jalvevel.yiting.my.certificate.CertificateHomeActivity,
            // while label 9 opens UserVerifyActivity with origin ORIGINS[1], VERIFY_FROM_EDA.
            String page = "com.jalvevel.yiting." + (i < PAGES.length ? PAGES[i] : "my.certificate.UserVerifyActivity");
            // Null for plain pages; putExtra still adds the VERIFY_ORIGIN key, with a null value.
            String origin = i < PAGES.length ? null : ORIGINS[i - PAGES.length];
            TextView entry = new TextView(mActivity);
            entry.setText(names[i]);
            entry.setPadding(padding, padding, padding, padding);
            // The user id is read when the entry is tapped, not when it is built, so it reflects
            // the value stored at that moment; 0L is used when none is stored.
            entry.setOnClickListener(v -> startActivity(new Intent().setClassName(mActivity, page)
                    .putExtra("USER_ID", (Long) PreferenceUtils.get(mActivity, "USER_ID", 0L))
                    .putExtra("VERIFY_ORIGIN", origin)));
            view.addView(entry);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for a hidden fragment, so the load runs only when visible;
        // onHiddenChanged covers the fragment becoming visible later.
        if (!isHidden()) mPresenter.loadNickname();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) mPresenter.loadNickname();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's subscriptions along with the view; a later onCreateView and
        // loadNickname start new ones on the same presenter.
        mPresenter.onDestroy();
    }

    public void showNickname(String nickname) {
        nicknameTv.setText(nickname);
    }

    public void showErrorMsg(String msg) {
        ToastUtils.show(mActivity, msg);
    }
}

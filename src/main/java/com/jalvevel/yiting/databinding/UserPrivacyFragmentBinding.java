/*
 * Binds the privacy screen: WeChat bind and unbind, phone number change, blacklist and privacy
 * policy rows. Four rows go to the presenter; the privacy policy row is wired in the constructor
 * to the fragment that shows this layout.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.privacy.UnbindContract;

public class UserPrivacyFragmentBinding extends ViewDataBinding {
    public final TextView bindStatusTv;
    public final ImageView avatarIv;

    /**
     * The root is final so the click lambda can compare fragment views against it.
     */
    public UserPrivacyFragmentBinding(final View root) {
        super(root);
        bindStatusTv = root.findViewById(R.id.bind_status_tv);
        avatarIv = root.findViewById(R.id.avatar_iv);
        // No presenter action leads to the privacy policy, so the row goes to the view showing this layout.
        root.findViewById(R.id.privacy_policy_tv).setOnClickListener(v -> {
            // The search runs at click time, when the owning fragment's view is attached; it
            // requires the root's context to be a FragmentActivity and the matching fragment to
            // implement UnbindView, or the casts throw ClassCastException.
            for (Fragment fragment : ((FragmentActivity) root.getContext()).getSupportFragmentManager().getFragments()) {
                if (fragment.getView() == root) {
                    ((UnbindContract.UnbindView) fragment).showPrivacyPolicyPage();
                }
            }
        });
    }

    /**
     * The unbind row passes its clicked view on through the method reference; the other rows call
     * presenter actions that take no arguments.
     */
    public void setPresenter(UnbindContract.UnbindPresenter presenter) {
        getRoot().findViewById(R.id.wechat_bind_layout).setOnClickListener(v -> presenter.bindWechat());
        getRoot().findViewById(R.id.unbind_wechat_tv).setOnClickListener(presenter::openUnbindDialog);
        getRoot().findViewById(R.id.revise_phone_no_tv).setOnClickListener(v -> presenter.revisePhoneNo());
        getRoot().findViewById(R.id.blacklist_tv).setOnClickListener(v -> presenter.openBlacklist());
    }
}

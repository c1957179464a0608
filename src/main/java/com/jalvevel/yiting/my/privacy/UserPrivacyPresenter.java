package com.jalvevel.yiting.my.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.my.data.PrivacyRepository;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the WeChat bind status, binds or unbinds WeChat, and opens the privacy pages. Binding is
 * offered only while unbound, unbinding only while bound.
 */
public class UserPrivacyPresenter implements UnbindContract.UnbindPresenter {
    private final UnbindContract.UnbindView view;
    private final PrivacyRepository repository;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private boolean bound;

    public UserPrivacyPresenter(UnbindContract.UnbindView view, PrivacyRepository repository) {
        this.view = view;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void cancelUnbind(View anchorView) {
        final Context context = anchorView.getContext();
        subscriptions.add(repository.fetchWechatBinding(context, new Result(context) {
            @Override
            public void onSuccess() {
                bound = !TextUtils.isEmpty((String) PreferenceUtils.get(context, "WEIXIN_OPENID", ""));
                if (bound) {
                    view.showBinding();
                } else {
                    view.showUnbinding();
                }
            }
        }));
    }

    @Override
    public void onUnbindConfirmed(View anchorView) {
        if (bound) {
            view.showUnbindDialog();
        }
    }

    @Override
    public void bindWechat() {
        if (!bound) {
            view.showBindWechatPage();
        }
    }

    @Override
    public void unbindWechat(View anchorView) {
        subscriptions.add(repository.unbindWechat(anchorView.getContext(), new Result(anchorView.getContext()) {
            @Override
            public void onSuccess() {
                view.refreshPageAfterUnbind();
            }
        }));
    }

    @Override
    public void revisePhoneNo() {
        view.showRevisePhoneNoPage();
    }

    @Override
    public void openBlacklist() {
        view.showBlacklistPage();
    }

    private abstract class Result implements SimpleResultCallback {
        private final Context context;

        Result(Context context) {
            this.context = context;
        }

        @Override
        public void onFailure(String error) {
            view.showError(error);
        }

        @Override
        public void onError() {
            view.showError(context.getString(R.string.net_error_hint));
        }

        @Override
        public void onTokenExpired() {
            view.showLoginPage();
        }
    }
}

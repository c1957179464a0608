/*
 * The view builds this presenter, which registers itself on the view in the constructor; the view
 * then calls its actions. Each network action passes the repository a Result whose success branch
 * updates the view. The returned subscription is kept so that unsubscribe can cancel it. The bound
 * flag is the only shared state: loadBindStatus sets it, and openUnbindDialog and bindWechat read
 * it.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.data.MyDataCallbacks.SimpleResultCallback;
import com.jalvevel.yiting.my.data.PrivacyRepository;
import com.jalvevel.yiting.utils.PreferenceUtils;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the WeChat bind status, binds or unbinds WeChat, and opens the privacy pages. Binding is
 * offered only while unbound, unbinding only while bound.
 */
public class UserPrivacyPresenter implements UnbindContract.UnbindPresenter {
    private final UnbindContract.UnbindView view;
    private final PrivacyRepository repository;
    /**
     * Holds every pending repository request. clear() cancels them but leaves the container usable
     * for later calls, which unsubscribe() on it would not.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts false, so until a status load succeeds the unbind dialog stays closed and the bind
     * page can open.
     */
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
    public void loadBindStatus(View anchorView) {
        final Context context = anchorView.getContext();
        subscriptions.add(repository.fetchWechatBinding(context, new Result(context, view::showError, view::showLoginPage) {
            @Override
            public void onSuccess() {
                // Reads the open id stored at callback time. A missing or empty value counts as
                // unbound and any other value as bound.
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
    public void openUnbindDialog(View anchorView) {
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
        // Uses the tapped view's context both for the request and for resolving the network-error
        // hint.
        subscriptions.add(repository.unbindWechat(anchorView.getContext(), new Result(anchorView.getContext(), view::showError, view::showLoginPage) {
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

    /** Failures and network errors go to showError, an expired login to showLogin. */
    abstract static class Result implements SimpleResultCallback {
        private final Context context;
        /**
         * Filled with method references to the view, so this one class serves every request while
         * holding no view reference itself.
         */
        private final Action1<String> showError;
        private final Action0 showLogin;

        Result(Context context, Action1<String> showError, Action0 showLogin) {
            this.context = context;
            this.showError = showError;
            this.showLogin = showLogin;
        }

        @Override
        public void onFailure(String error) {
            showError.call(error);
        }

        @Override
        public void onError() {
            // A network failure carries no server message, so a fixed hint from the resources is
            // shown instead.
            showError.call(context.getString(R.string.net_error_hint));
        }

        @Override
        public void onTokenExpired() {
            showLogin.call();
        }
    }
}

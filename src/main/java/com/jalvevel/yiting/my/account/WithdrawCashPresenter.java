/*
 * Sends a cash withdrawal request for a typed amount through the repository and passes the outcome
 * to the contract view. The constructor registers this presenter with the view, and each request's
 * subscription is held in one composite that stop() clears, so pending callbacks are cancelled.
 */
package com.jalvevel.yiting.my.account;

import android.view.View;

import com.jalvevel.yiting.my.data.WithdrawCashDataSource;
import com.jalvevel.yiting.my.data.WithdrawCashRepository;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashReqDto;
import com.jalvevel.yiting.my.data.bean.MyWithdrawCashResDto;
import com.jalvevel.yiting.utils.PreferenceUtils;

/**
 * 提现中心
 */
public class WithdrawCashPresenter implements WithdrawCashContract.Presenter {

    private final WithdrawCashContract.View view;
    private final WithdrawCashRepository repository;
    /**
     * Cleared but never replaced in stop(), so a later submitWithdraw after stop still adds its
     * request to this same composite.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public WithdrawCashPresenter(WithdrawCashContract.View view, WithdrawCashRepository repository) {
        this.view = view;
        this.repository = repository;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }

    /**
     * The Android View parameter shadows the view field, which is why the callbacks reach the
     * contract view through WithdrawCashPresenter.this.view. Empty or non-numeric text makes
     * parseDouble throw NumberFormatException before any request is sent.
     */
    @Override
    public void submitWithdraw(final View view, String moneyString) {
        MyWithdrawCashReqDto reqDto = new MyWithdrawCashReqDto();
        reqDto.setMoney(Double.parseDouble(moneyString));
        subscriptions.add(repository.requestWithdraw(view.getContext(), true, reqDto, new WithdrawCashDataSource.Callback() {
            @Override
            public void onSuccess(MyWithdrawCashResDto response) {
                // The returned balance is stored under USER_MONEY before the view is updated, so
                // code reading that key afterwards gets the new amount.
                PreferenceUtils.put(view.getContext(), "USER_MONEY", response.getMoney());
                WithdrawCashPresenter.this.view.showExtractSuccessHint();
                WithdrawCashPresenter.this.view.showCurrentBalance(response.getMoney());
            }

            @Override
            public void onError(String error) {
                WithdrawCashPresenter.this.view.showErrorMsg(error);
            }

            @Override
            public void onLoginRequired() {
                WithdrawCashPresenter.this.view.showLoginPage();
            }

            @Override
            public void onComplete() {

            }
        }));
    }
}

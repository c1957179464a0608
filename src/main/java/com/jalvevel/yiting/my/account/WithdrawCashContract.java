/*
 * Pairs the withdraw screen with its presenter: the presenter takes the tapped view and the raw
 * amount text, and answers through the view's success, balance, error and login methods.
 */
package com.jalvevel.yiting.my.account;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;

public interface WithdrawCashContract {
    interface View extends BaseView<Presenter> {
        void showExtractSuccessHint();

        void showCurrentBalance(Double money);

        void showErrorMsg(String errorMsg);

        void showLoginPage();
    }

    interface Presenter extends BasePresenter {
        void submitWithdraw(android.view.View view, String moneyString);
    }
}

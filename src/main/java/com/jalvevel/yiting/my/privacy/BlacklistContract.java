/*
 * Pairs the blacklist screen with its presenter: the presenter loads, pages and edits the list,
 * and it reports each outcome through one of the view's show methods.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Context;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;

import java.util.List;

public interface BlacklistContract {
    interface BlacklistView extends BaseView<BlacklistPresenter> {

        void showData(List<MyBlacklistBean> data);

        void showRefreshData(List<MyBlacklistBean> data);

        void showLoadMoreData(List<MyBlacklistBean> data);

        void showLoginPage();

        void showError(String msg);

        void showTopItem();

        void showErrorPage();

        void showEmptyPage();
    }

    interface BlacklistPresenter extends BasePresenter {

        void loadFirstPage(Context context);

        void refreshBlacklist(Context context);

        void loadMoreBlacklist(Context context);

        /**
         * position is an index into the presenter's current list, not an adapter position.
         */
        void removeFromBlacklist(Context context, int position);

        void scrollToTop();
    }
}

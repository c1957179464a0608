/*
 * MVP contract for the home page lists: the Presenter loads or extends three lists (lives, EDA
 * posts, listening history), and the View renders each one. Each list has a first-page and a
 * load-more display method, and SelfHomeActivity implements View by routing both to the same
 * replace-the-list step. Row clicks go to the Presenter's click methods, while navigation such as
 * showAddEdaPage and showAddLivePage stays on the View.
 */
package com.jalvevel.yiting.my.home;

import android.content.Context;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.mainmenu.data.bean.LiveHistoryResDto;
import com.jalvevel.yiting.my.data.bean.ListeningHistoryResDto;
import com.jalvevel.yiting.my.data.bean.MyEdaListResDto;

import java.util.List;

public interface MyHomeContract {

    interface View extends BaseView<Presenter> {
        void showLiveData(List<LiveHistoryResDto> list);

        void showMoreLiveData(List<LiveHistoryResDto> list);

        void showEDAData(List<MyEdaListResDto> list);

        void showMorEDAData(List<MyEdaListResDto> list);

        void showListeningHistoryData(List<ListeningHistoryResDto> list);

        void showMoreListeningHistoryData(List<ListeningHistoryResDto> list);

        void showErrorMsg(String errorMsg);

        void showLoginPage();

        /**
         * SelfHomeActivity answers this by scrolling the visible tab's list to its first row.
         */
        void showTopPage();

        void showAddEdaPage(MyEdaListResDto dto);

        void showAddLivePage(LiveHistoryResDto dto);
    }

    interface Presenter extends BasePresenter {
        void loadLiveList(Context context);

        void loadEdaList(Context context);

        void loadListeningHistory(Context context);

        void loadMoreLive(Context context);

        void loadMoreEda(Context context);

        void loadMoreListening(Context context);

        void goToTop();

        void onEdaClick(android.view.View view, MyEdaListResDto dto);

        void onLiveClick(android.view.View view, LiveHistoryResDto dto);

        void onListeningClick(android.view.View view, ListeningHistoryResDto dto);

        /**
         * Turns a price string into display text; SelfHomeActivity uses it for the label on live
         * rows.
         */
        String formatPrice(String price);
    }
}

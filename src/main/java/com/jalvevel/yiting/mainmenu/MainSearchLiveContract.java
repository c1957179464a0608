/*
 * Declares the search-results list pair. The presenter loads a first page, further pages or a
 * refresh for a tag id, formats a String price and handles item taps; the view shows full,
 * appended or refreshed lists, empty and error pages, and course detail screens.
 */
package com.jalvevel.yiting.mainmenu;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;

import java.util.List;

/**
 * 小鹰眼搜索资源计划
 */

public interface MainSearchLiveContract {

    interface MainSearchLivePresenter extends BasePresenter {

        void loadFirstPage(Long tagId);

        void loadMore(Long tagId);

        void refresh(Long tagId);

        void scrollToTop();

        void onItemClick(MainSearchLiveResDto item);

        /**
         * Takes the price as a String; MainSearchLiveListPresenter returns the free text or a
         * whole-number price with a ¥ prefix.
         */
        String formatPrice(String price);
    }

    interface MainSearchLiveView extends BaseView<MainSearchLivePresenter> {
        void showData(List<MainSearchLiveResDto> dataList);

        void showEmptyPage();

        void showErrorPage();

        void showMoreData(List<MainSearchLiveResDto> dataList);

        void showRefreshData(List<MainSearchLiveResDto> dataList);

        void showBackToTopPage();

        void showCourseDetailPage(Class cls, Long liveRoomId, Long userId);
    }


}

/*
 * Pairs the view and presenter roles of the hot-recommendation screen. The presenter loads pages
 * and item details and formats read counts. The view receives each outcome: showData for the
 * initial load, showRefreshData and showLoadMoreData for pull-to-refresh and load-more, showError
 * for failures, showLoginPage when login is required, and showItemDetailPage for a loaded detail.
 */
package com.jalvevel.yiting.eda.recommend;

import android.content.Context;
import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;

import java.util.List;

/**
 * descrip:热门推荐页面
 */
public interface
EDARecommendContract {

    /**
     * The view receives its presenter through setPresenter, which the fragment overrides.
     */
    public interface EDARecommendView extends BaseView<EDARecommendPresenter> {

        /**
         * 跳转至详情页
         *
         * @param detailResDto
         * @param officialFlag
         */
        void showItemDetailPage(EDAHotDetailResDto detailResDto, Integer officialFlag);

        /**
         * 列表滚动到顶部
         */
        void moveToTop();

        /**
         * 显示热门推荐列表
         *
         * @param list
         */
        void showData(List<EDAHotMoreBean> list);

        /**
         * 刷新成功刷新界面
         *
         * @param list
         */
        void showRefreshData(List<EDAHotMoreBean> list);

        /**
         * 加载更多成功显示界面
         *
         * @param list
         */
        void showLoadMoreData(List<EDAHotMoreBean> list);

        /**
         * 请求失败的回调
         *
         * @param errorMsg
         */
        void showError(String errorMsg);

        /**
         * 跳转至登录页
         */
        void showLoginPage();

    }

    /**
     * Through BasePresenter it also has onStart and onStop. The fragment calls onStop on pause to
     * drop pending requests.
     */
    public interface EDARecommendPresenter extends BasePresenter {

        /**
         * 阅读数显示文本
         */
        String getReadNumText(Integer readNum);

        /**
         * 发送请求加载详情数据
         *
         * @param itemView
         * @param hotId
         * @param officialFlag
         */
        void loadItemDetail(View itemView, Long hotId, Integer officialFlag);

        /**
         * 列表滚动到顶部
         */
        void scrollToTop();

        /**
         * 刷新加载第一页
         *
         * @param context
         */
        void loadFirstPage(Context context);

        /**
         * 加载下一页
         *
         * @param context
         */
        void loadNextPage(Context context);

        /**
         * 加载页面数据
         *
         * @param context
         */
        void loadData(Context context);


    }

}

/*
 * Declares the home screen's view–presenter pair as two nested interfaces. HomePageView, typed
 * through BaseView<HomePagePresenter>, receives lists of module, banner, headline and component
 * DTOs to render, plus requests to open other screens. HomePagePresenter, a BasePresenter, takes
 * the view's scroll positions, clicks and paging requests and answers through the view's show and
 * refresh methods. Several navigation methods take a Class argument, so the caller decides the
 * screen type and passes it to the view. Many presenter methods are synchronous queries keyed by a
 * position, index or name that return an int, String or boolean, while the event methods return
 * void.
 */
package com.jalvevel.yiting.mainmenu;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.information.data.bean.InformationSingleClassificationResDto;
import com.jalvevel.yiting.mainmenu.data.bean.AudioUrls;
import com.jalvevel.yiting.mainmenu.data.bean.CommonComingLiveResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CommonModuleResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CommonModuleShowDto;
import com.jalvevel.yiting.mainmenu.data.bean.HomePageConstructComponentDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainBannerDetailResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainBannerResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MainMenuTagResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;

import java.util.List;

/**
 * 首页
 * interface
 */

public interface HomePageContract {
    /**
     * 首页视图操作
     */
    interface HomePageView extends BaseView<HomePagePresenter> {
        void showNullDataPage();

        void showErrorPage();

        void showBanner(List<MainBannerResDto> banners);

        void refreshHeadline(List<InformationSingleClassificationResDto> newTips);

        void showUserHomePage(Class cls, Long id);

        void showLoginPage();

        void showScrollTopPage();

        void showErrorMsg(String errorCode);

        /**
         * showData and refreshData take the same module list type, so which one the presenter
         * calls is what separates a first fill from a refresh.
         */
        void showData(List<CommonModuleShowDto> commonModuleList);

        void showFloatAd(MainBannerDetailResDto floatAd);

        void showCourseDetailPage(Class cls, Long itemId, Long userId);

        void showFocusMorePage(String tag);

        /**
         * Takes an int status and a String payload, the same shape MedInfoListPresenter passes to
         * its own view as a MusicService state constant and a Gson JSON string.
         */
        void showPlayBarPage(int serviceStatus, String data);

        void showInfoDetailPage(Long resId, String uniqueId);

        void refreshData(List<CommonModuleShowDto> commonModuleList);

        void showFunctionBtnDetailPage(Class cls, String tagType);

        void showGridFunctionDetailPage(Class cls, String tagType);

        void showOtherDetail(String contentHtml);

        void showNewPage(Long moduleId, Integer sectionType, String name, Long userId);

        /**
         * Both component lists and the Integer version arrive in one call, so the view gets them
         * together.
         */
        void showSettledPage(List<HomePageConstructComponentDto> firstPageTopConstructList,
                             List<HomePageConstructComponentDto> holderList, Integer settledHomeVersion);

        void showOriginalHeadline(List<InformationSingleClassificationResDto> headlineList);

        void showPublishItemPage(EDADetailResDto resDto, Integer moduleHolderIndex, Integer moduleIndex);

        void stopVideo();

        /**
         * Returns void despite its get prefix, so nothing comes back to the caller from this call.
         */
        void getCurrentPlayerInfo(CommonModuleResDto resDto, boolean isLive);
    }

    /**
     * 首页业务处理
     */
    interface HomePagePresenter extends BasePresenter {

        /**
         * Both arguments are adapter positions, first and last visible, in that order.
         */
        void onScrolled(int firstVisibleItemPosition, int lastVisibleItemPosition);

        void updateRange(int startPosition, int childCount, int itemCount);

        void onModuleClick(CommonModuleResDto commonModuleResDto);

        int getSpanSize(int position);

        void onComingLiveClick(CommonComingLiveResDto bean);

        void onResume();

        void onModuleShowClick(CommonModuleShowDto commonModuleShowDto);

        void onModuleItemClick(CommonModuleShowDto commonModuleShowDto, int adapterIndex, int dataIndex);

        void onFocusClick(Integer position);

        void onBannerClick(MainBannerDetailResDto item);

        void loadMore();

        void selectTab(int position);

        void setTags(List<MainMenuTagResDto> tags);

        void setRefreshing(boolean refreshing);

        int getPageOf(Integer position);

        String getNameOf(Integer position);

        String getTitleOf(Long position);

        int getIndexOf(String name);

        int getSpanCount(int position);

        int computeLevel(Double count);

        int getPositionByName(String name);

        int getPositionById(Long id);

        void loadModule(Long moduleId);

        void loadModuleItems(Long moduleId, int page, int count);

        int getCountOf(Integer position);

        void refreshAll();

        String formatPrice(Double price);

        void onTextClick(String text, int index);

        void onLinkClick(String link);

        void release();

        int getSizeOf(Integer position);

        void onModuleRefresh(CommonModuleResDto commonModuleResDto);

        void onSongPlaying(MusicServiceBean bean, int pos);

        int getLengthOf(String text);

        void onComponentClick(HomePageConstructComponentDto item);

        void onModuleMore(CommonModuleResDto commonModuleResDto);

        void onComponentMore(HomePageConstructComponentDto item);

        int getViewTypeOf(Integer position);

        int countAudio(List<AudioUrls> audioList);

        /**
         * Takes the bean, the module it belongs to, the adapter index and a live flag in one call;
         * isPlayable and isLive below answer per index as booleans.
         */
        void onPlayAudio(MusicServiceBean bean, CommonModuleResDto commonModuleResDto, int adapterIndex, boolean isLive);

        boolean isPlayable(Integer index);

        boolean isLive(Integer index);
    }
}

/*
 * Contract between the med-info list screen and its presenter. The view side shows pages and
 * states, opens detail and login pages, sends commands to the music service through
 * showPlayBarPage, and reports the service's track when asked. The presenter side loads pages,
 * handles taps, and marks rows playing, paused or stopped by msgId.
 */
package com.jalvevel.yiting.mainmenu;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.information.data.bean.InformationSingleClassificationResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;

import java.util.List;

public interface MedInfoListContract {

    interface MedInfoView extends BaseView<MedInfoPresenter> {
        void showData(List<InformationSingleClassificationResDto> dataList);

        void showMoreData(List<InformationSingleClassificationResDto> dataList);

        void refreshPlayStatus(List<InformationSingleClassificationResDto> dataList);

        void showEmptyPage();

        void showErrorMsg(String errorCode);

        void showErrorPage();

        void showInformationDetailPage(InformationSingleClassificationResDto item);

        /**
         * In MedInfoListFragment, both values go unchanged to the music service's sendCommand.
         */
        void showPlayBarPage(int serviceStatus, String data);

        void showLoginPage();

        /** Answers with presenter.onSongChanged and the service's current track. */
        void getCurrentPlayerInfo(Integer pos);

        void showBackToTopPage();
    }

    interface MedInfoPresenter extends BasePresenter {
        void refreshData();

        void loadMore();

        void openDetail(InformationSingleClassificationResDto item);

        void onPlayClick(Integer pos, InformationSingleClassificationResDto item);

        void markPlaying(String msgId);

        void markPaused(String msgId);

        void markStopped(String msgId);

        /**
         * pos is the value given to getCurrentPlayerInfo, passed back unchanged. index is the
         * service's current song index, taken from Message.arg1.
         */
        void onSongChanged(MusicServiceBean bean, Integer pos, int index);

        /**
         * Called after each page is shown, with the service's song list and current index.
         */
        void onSongPlaying(MusicServiceBean bean, int index);

        void backToTop();
    }
}

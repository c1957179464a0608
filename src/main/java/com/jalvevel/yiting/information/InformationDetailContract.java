/*
 * Defines the view and presenter roles of the information detail screen. The presenter loads the
 * item and its related lists and handles playback, speed, reward, share and follow actions; the
 * view renders results and navigates. Player state comes back in two steps: the presenter asks the
 * view through getCurrentPlayerInfo or getPlayerInfo, and the answer arrives through
 * handleCurrentPlayerInfo or handlePlayerInfo.
 */
package com.jalvevel.yiting.information;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeLiveResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailResDto;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;

import java.util.List;

public interface InformationDetailContract {
    interface InformationDetailView extends BaseView<InformationDetailPresenter> {
        void showEmptyPage();

        void showBackPage();

        void showInfoDetail(InformationDetailResDto bean);

        void showErrorPage();

        /**
         * Also used for short non-error notices, such as a successful reward.
         */
        void showErrorMsg(String msg);

        void showTopPage();

        void showHisMedInfo(List<InformationDetailHisRelativeInfoResDto> bean);

        void showHotCourse(List<InformationDetailHisRelativeLiveResDto> bean);

        void showLoginPage();

        void showFocusStatus(Integer focusStatus);

        /**
         * pageClass is the screen to open, chosen between the user's own home page and another
         * user's home page.
         */
        void showUserHomePage(Long userId, Class pageClass);

        void showInfoDetailPage(String title, String informationId, long userId);

        void showCourseDetailPage(Class liveActivityPage, Long liveId, long userId);

        void getCurrentPlayerInfo();

        /**
         * status is a player command; data is the track list as JSON for a new playback, the
         * position for a seek, and empty for pause or resume.
         */
        void showPlayBarPage(int status, String data);

        void getPlayerInfo(int speedLevel);

        /**
         * Receives the new speed label, its icon resource and the speed level index.
         */
        void showSetSpeedPage(String speed, int speedIv, int speedTv);

        void showAppreciatedPage();

        void showPlayIvRes(int playIv, int speedIv, int speedTv);

        void showSharePage();

        void setRewardPrice(int[] rewardUnitPrices);

        void showMoreRewardPages(String informationId);
    }

    interface InformationDetailPresenter extends BasePresenter {
        /**
         * Must run before any playback or reward call, since it sets the item id those calls use.
         */
        void loadInformationDetail(String informationDetailId, Long userId);

        void seekTo(int progress);

        /**
         * position is the index of the playing track in the bean's song list.
         */
        void handleCurrentPlayerInfo(int position, MusicServiceBean bean);

        void handlePlayerInfo(int speedLevel, MusicServiceBean bean, int position);

        void refreshPlayerStatus(MusicServiceBean bean, int position);

        void reward(String price);

        void onPlayClick();

        void onSpeedClick(int speedLevel);

        void onRewardClick();

        void onMoreRewardClick();

        void onShareClick();

        void onFollowClick();

        void onAuthorClick();

        void onBackClick();

        void onTopClick();

        void onRelatedInfoClick(InformationDetailHisRelativeInfoResDto item);

        void onHotCourseClick(InformationDetailHisRelativeLiveResDto item);
    }
}

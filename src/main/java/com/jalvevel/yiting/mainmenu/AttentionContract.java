/*
 * Contract of the attention feed. The presenter loads, refreshes and pages the feed, routes row
 * taps and drives audio play; the view shows lists, single rows, target pages and the play bar.
 * AttentionPresenter keeps the list and passes the whole list to showData or refreshData each
 * time.
 */
package com.jalvevel.yiting.mainmenu;

import android.view.View;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.information.data.bean.RewardUser;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionSimilarToWeiboResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayableAttrsDto;
import com.jalvevel.yiting.mainmenu.data.bean.ShareEdaAndInfoBean;

import java.util.List;

public interface AttentionContract {

    interface AttentionView extends BaseView<AttentionPresenterContract> {
        void showMsgPage();

        void showHeaderData(List<RewardUser> datas);

        void refreshHeaderData(List<RewardUser> datas);

        /** A first page or a next page; ends the load-more footer. */
        void showData(List<AttentionSimilarToWeiboResDto> datas);

        void refreshData(List<AttentionSimilarToWeiboResDto> data);

        void showPartialRefresh(Integer position, AttentionSimilarToWeiboResDto dto);

        /**
         * The class is SelfHomeActivity for the logged-in user's own id and OthersHomeActivity
         * otherwise.
         */
        void showUserHomePage(Long userId, Class formUserRole);

        void showCommentPage(String feedId);

        /**
         * location holds the tapped view's x and y on screen; position is the row index.
         */
        void showSharePage(View parent, int[] location, int position);

        void showEdaAndInfoShareWindow(ShareEdaAndInfoBean shareEdaAndInfoBean);

        void showDynamicTxtPage(String feedId);

        void showForwardDetailPage(AttentionSimilarToWeiboResDto data);

        void showInfoDetailPage(Long userId, String infoId);

        /**
         * The class comes from AttentionPresenter.courseClass.
         */
        void showCourseDetailPage(Class formUser, Long user, Long liveId);

        void showPublishItemPage(EDADetailResDto edadetialResDto, Integer officialFlag, Integer collectStates);

        void showShareCoursePage(CourseShareBean courseShareBean);

        void showReportPage(AttentionSimilarToWeiboResDto data);

        void showPossibleInterestUserPage();

        void showErrorMsg(String errorMes);

        void showLoginPage();

        /**
         * The first load came back with no rows.
         */
        void showNullDataPage();

        /**
         * The first load failed.
         */
        void showErrorPage();

        void showScrollToTop();

        /**
         * controlMode is a MusicService constant, PLAY, PAUSE or RESUME. params is a
         * MusicServiceBean as JSON for PLAY and empty otherwise.
         */
        void showPlayBarPage(int controlMode, String params);

        /**
         * Called while the player is playing or paused; its arguments match the trailing
         * parameters of updatePlayInfoWithTrack.
         */
        void getCurrentPlayerInfo(String itemId, Long eDAId, Integer officialFlag, Integer collectStatus, String lessonsName,
                                  String topicName, List<PlayableAttrsDto> attrsDto, String courseTableId);
    }

    interface AttentionPresenterContract extends BasePresenter {
        void loadData();

        void refresh();

        /**
         * Pages after the createTime of the last row held.
         */
        void loadMore();

        void openMoreInterest();

        void openMsg();

        void backToTop();

        /** A tap on a view of the item's row; the view's id tells which page or action. */
        void onItemClick(View v, int position);

        void shareDynamic(int position);

        void forwardDynamic(int position);

        void updatePlayInfo(MusicServiceBean bean, int index);

        void updatePlayInfoWithTrack(MusicServiceBean bean, int index, String itemId, Long eDAId, Integer officialFlag,
                                     Integer collectStatus, String lessonsName, String topicName,
                                     List<PlayableAttrsDto> attrsDto, String courseTableId);

        /** state 1 playing, 2 paused, 3 stopped. */
        void updatePlayState(String msgId, int state);

        /**
         * AttentionPresenter reads only feedId and asks for the item again.
         */
        void refreshItem(Integer flag, String feedId, Integer likeStatus, Integer likeCount, Integer commentCount,
                         Integer relayCount);
    }
}

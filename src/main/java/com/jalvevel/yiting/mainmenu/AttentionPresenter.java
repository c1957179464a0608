/*
 * Drives the attention feed. It keeps the fetched rows in dataList, loads, refreshes and pages
 * them through one loadPage path, and turns row taps into view navigation. Audio play is built
 * from a row and handed to the view as JSON, and updatePlayInfo and updatePlayState mark the
 * playing row. An unread-message flag is kept in preferences and announced on EventBus. All
 * requests join one CompositeSubscription, which destroy clears.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionSimilarToWeiboResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayableAttrsDto;
import com.jalvevel.yiting.mainmenu.data.bean.ShareEdaAndInfoBean;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveAudioActivity;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveVideoActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomAnchorPerspectiveActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.my.home.SelfHomeActivity;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class AttentionPresenter implements AttentionContract.AttentionPresenterContract {
    /**
     * Modes of loadPage: LOAD is the first fetch, REFRESH a pull to refresh, and MORE the next
     * page.
     */
    private static final int LOAD = 0;
    private static final int REFRESH = 1;
    private static final int MORE = 2;

    private final AttentionContract.AttentionView view;
    private final MainMenuRepository model;
    private final Context context;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The view is handed this same list object on each update.
     */
    private final List<AttentionSimilarToWeiboResDto> dataList = new ArrayList<>();
    /**
     * Read once; 0 when no user id is saved.
     */
    private final Long userId;
    /**
     * The row last tapped for play, kept so updatePlayInfoWithTrack can start it when the player
     * holds another track.
     */
    private AttentionSimilarToWeiboResDto selected;

    public AttentionPresenter(AttentionContract.AttentionView view, MainMenuRepository model, Context context) {
        this.view = view;
        this.model = model;
        this.context = context;
        userId = (Long) PreferenceUtils.get(context, "USER_ID", 0L);
        view.setPresenter(this);
    }

    /** Type 1 is a live room (the anchor's view for its owner), 2 an audio course, 3 a video course. */
    static Class courseClass(int type, Long ownerId, Long userId) {
        // For example, type 1 with ownerId equal to userId gives the anchor room; any type other
        // than 2 or 3 falls through to the live-room choice.
        if (type == 2) return AnchorPerspectiveAudioActivity.class;
        if (type == 3) return AnchorPerspectiveVideoActivity.class;
        // A null ownerId never equals userId, so it gives the listener room.
        return userId.equals(ownerId) ? LiveRoomAnchorPerspectiveActivity.class : LiveRoomListenerPerspectiveActivity.class;
    }

    @Override
    public void loadData() {
        // Only a positive answer is acted on: the flag is saved and event 1 is posted. openMsg
        // later clears the flag and posts event 2.
        subscriptions.add(model.getUnreadState(context, unread -> {
            if (unread) {
                PreferenceUtils.put(context, "HAVE_UNREAD_MSG", true);
                EventBus.getDefault().post(new UnreadMsgEvent(1));
            }
        }));
        loadPage(LOAD);
    }

    @Override
    public void refresh() {
        loadPage(REFRESH);
    }

    @Override
    public void loadMore() {
        loadPage(MORE);
    }

    /** A failed refresh or next page leaves the list as it was and ends its indicator. */
    private void loadPage(int mode) {
        AttentionReqDto reqDto = new AttentionReqDto();
        // The cursor is the createTime of the last row held. With no rows, MORE sends no cursor
        // and fetches from the start.
        if (mode == MORE && !dataList.isEmpty()) reqDto.lastTime = dataList.get(dataList.size() - 1).createTime;
        subscriptions.add(model.getAttentionList(context, reqDto, new BailCallback.Result<List<AttentionSimilarToWeiboResDto>>() {
            @Override
            public void onSuccess(List<AttentionSimilarToWeiboResDto> list) {
                // LOAD and REFRESH replace the rows, and MORE appends. For example, 20 rows plus a
                // page of 10 gives 30; an empty next page leaves 20 and still calls showData.
                if (mode != MORE) dataList.clear();
                dataList.addAll(list);
                // An empty list brings up the empty page only for LOAD, or for MORE when nothing
                // is held; a refresh always goes to refreshData.
                if (mode == REFRESH) view.refreshData(dataList);
                else if (dataList.isEmpty()) view.showNullDataPage();
                else view.showData(dataList);
                // Header users are reloaded only with a first page, not with next pages.
                if (mode != MORE) subscriptions.add(model.getAttentionHeaderUsers(context, view::showHeaderData));
            }

            @Override
            public void onFail(String errorCode) {
                // A server failure shows its text, then takes the same path as a network error.
                view.showErrorMsg(errorCode);
                onError();
            }

            @Override
            public void onError() {
                // Only the first load swaps in the error page.
                if (mode == LOAD) view.showErrorPage();
                else if (mode == REFRESH) view.refreshData(dataList);
                else view.showData(dataList);
            }

            @Override
            public void onNeedLogin(String hint) {
                // The hint text is not shown.
                view.showLoginPage();
            }
        }));
    }

    @Override
    public void openMoreInterest() {
        view.showPossibleInterestUserPage();
    }

    @Override
    public void openMsg() {
        PreferenceUtils.put(context, "HAVE_UNREAD_MSG", false);
        EventBus.getDefault().post(new UnreadMsgEvent(2));
        view.showMsgPage();
    }

    @Override
    public void backToTop() {
        view.showScrollToTop();
    }

    @Override
    public void onItemClick(View v, int position) {
        // position must index dataList; there is no bounds check here.
        AttentionSimilarToWeiboResDto item = dataList.get(position);
        int id = v.getId();
        // View ids are tested before the row type, so taps on these views never open the row's
        // detail page.
        if (id == R.id.attention_nickname_tv) {
            view.showUserHomePage(item.userId, userId.equals(item.userId) ? SelfHomeActivity.class : OthersHomeActivity.class);
        } else if (id == R.id.attention_comment_tv) {
            view.showCommentPage(item.feedId);
        } else if (id == R.id.attention_report_tv) {
            view.showReportPage(item);
        } else if (id == R.id.attention_more_tv) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            view.showSharePage(v, location, position);
        } else if (id == R.id.attention_play_tv) {
            selected = item;
            // While the player is playing or paused, this row is not started here. The view gets
            // the row's fields to check the current player, and selected stays set for
            // updatePlayInfoWithTrack.
            if (MusicService.playState == MusicService.PLAY || MusicService.playState == MusicService.PAUSE) {
                view.getCurrentPlayerInfo(item.feedId, null, item.officialFlag, item.collectStatus, null, null, null, null);
            } else {
                play(item);
            }
        } else if (item.type == 3) {
            view.showInfoDetailPage(item.userId, item.infoId);
        } else if (item.type == 4) {
            // The course owner is the row's userId, which is matched against the logged-in userId.
            view.showCourseDetailPage(courseClass(item.courseType, item.userId, userId), item.userId, item.liveId);
        } else if (item.type == 5) {
            view.showPublishItemPage(item.eda, item.officialFlag, item.collectStatus);
        } else {
            view.showDynamicTxtPage(item.feedId);
        }
    }

    @Override
    public void shareDynamic(int position) {
        AttentionSimilarToWeiboResDto item = dataList.get(position);
        if (item.type == 4) {
            view.showShareCoursePage(new CourseShareBean(item.liveId, item.content, null, item.nickname, null, item.audio, null, 0));
        } else {
            // For example, type 3 gives the medinfo share URL plus infoId; other types give the
            // plain share URL plus feedId.
            String url = item.type == 3 ? Config.getShareMedinfoUrl() + item.infoId : Config.getShareUrl() + item.feedId;
            // The share kind is 2 when the row has audio and 1 otherwise.
            view.showEdaAndInfoShareWindow(new ShareEdaAndInfoBean(item.audio != null ? 2 : 1, item.audio, item.content,
                    item.thumb, url, item.nickname));
        }
    }

    @Override
    public void forwardDynamic(int position) {
        view.showForwardDetailPage(dataList.get(position));
    }

    /** The same track toggles pause and resume; another one starts over with the selected item. */
    @Override
    public void updatePlayInfoWithTrack(MusicServiceBean bean, int index, String itemId, Long eDAId, Integer officialFlag,
                                        Integer collectStatus, String lessonsName, String topicName,
                                        List<PlayableAttrsDto> attrsDto, String courseTableId) {
        // itemId must not be null. For example, if the track at index has msgId equal to itemId
        // and the player is at PLAY, the bar gets PAUSE; in any other state it gets RESUME.
        if (bean != null && index < bean.song_list.size() && itemId.equals(bean.song_list.get(index).msgId)) {
            view.showPlayBarPage(MusicService.playState == MusicService.PLAY ? MusicService.PAUSE : MusicService.RESUME, "");
        } else if (selected != null) {
            // A different track, or no bean, starts the selected row afresh; with nothing
            // selected, nothing happens.
            play(selected);
        }
    }

    private void play(AttentionSimilarToWeiboResDto item) {
        PlayMusicBean track = new PlayMusicBean();
        // The feedId doubles as msgId so player updates can be matched back to the row.
        track.msgId = item.feedId;
        track.label = item.thumb;
        track.title = item.content;
        track.url = item.audio;
        MusicServiceBean bean = new MusicServiceBean();
        bean.song_list = new ArrayList<>();
        bean.song_list.add(track);
        bean.origin = "AUDIO_SOURCE_ATTENTION";
        bean.backgroundUrl = item.thumb;
        bean.userId = item.userId;
        view.showPlayBarPage(MusicService.PLAY, GsonUtil.getGson().toJson(bean));
    }

    @Override
    public void updatePlayInfo(MusicServiceBean bean, int index) {
        if (bean != null && index < bean.song_list.size()) {
            // Only 1 or 2 is passed from here; state 3 comes from other callers.
            updatePlayState(bean.song_list.get(index).msgId, MusicService.playState == MusicService.PLAY ? 1 : 2);
        }
    }

    @Override
    public void updatePlayState(String msgId, int state) {
        for (AttentionSimilarToWeiboResDto item : dataList) {
            // For example, msgId "f2" with state 1 marks f2 as 1 and every other row as 0; state 3
            // clears all rows.
            item.playStatus = item.feedId.equals(msgId) && state != 3 ? state : 0;
        }
        // The whole list is redrawn for any play change.
        view.showData(dataList);
    }

    /** The item is asked for again, so the event's counts are not needed. */
    @Override
    public void refreshItem(Integer flag, String feedId, Integer likeStatus, Integer likeCount, Integer commentCount,
                            Integer relayCount) {
        AttentionReqDto reqDto = new AttentionReqDto();
        reqDto.feedId = feedId;
        // Every row with this feedId is replaced, keeping its play mark so a playing row stays
        // marked.
        subscriptions.add(model.getAttentionItem(context, reqDto, fresh -> {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).feedId.equals(feedId)) {
                    fresh.playStatus = dataList.get(i).playStatus;
                    dataList.set(i, fresh);
                    view.showPartialRefresh(i, fresh);
                }
            }
        }));
    }

    @Override
    public void destroy() {
        // clear cancels pending requests and leaves the composite able to take new ones.
        subscriptions.clear();
    }
}

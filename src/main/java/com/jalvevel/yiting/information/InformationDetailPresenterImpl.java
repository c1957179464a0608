/*
 * Drives the information detail screen: it loads the item, then its author's other items and hot
 * courses, and turns user actions into view calls. Playback goes through the shared MusicService
 * playState: a new track list is sent as JSON, and pause, resume, speed and icon changes apply
 * only when the current track belongs to this item. The loaded item is kept in detail, and most
 * actions do nothing until it is set. All requests go into one CompositeSubscription, which
 * unsubscribe clears.
 */
package com.jalvevel.yiting.information;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.config.SpeedLabels;
import com.jalvevel.yiting.information.data.InformationRepository;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerReqDto;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeLiveResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailResDto;
import com.jalvevel.yiting.information.data.bean.InformationReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.my.data.MyDataCallbacks;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.my.home.SelfHomeActivity;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

import static com.jalvevel.yiting.service.MusicService.PAUSE;
import static com.jalvevel.yiting.service.MusicService.PLAY;
import static com.jalvevel.yiting.service.MusicService.RESUME;
import static com.jalvevel.yiting.service.MusicService.SEEK;
import static com.jalvevel.yiting.service.MusicService.playState;

public class InformationDetailPresenterImpl implements InformationDetailContract.InformationDetailPresenter {
    /**
     * Origin tag put on every track list this presenter starts, and checked to recognise its own
     * playback.
     */
    private static final String ORIGIN = "AUDIO_SOURCE_MED_INFO";
    /**
     * Five speed icons indexed by speed level; the level cycles through them and index 0 is the
     * level shown after a refresh.
     */
    private final int[] speedIcons = {R.drawable.multi_speed_10_icon, R.drawable.multi_speed_125_icon,
            R.drawable.multi_speed_15_icon, R.drawable.multi_speed_20_icon, R.drawable.multi_speed_7_icon};
    private final InformationDetailContract.InformationDetailView view;
    private final InformationRepository repository;
    private final Context context;
    /**
     * Collects every running request, including those started from inside callbacks, so
     * unsubscribe cancels them all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set by loadInformationDetail and read by request(), isThisArticle and the playback methods.
     */
    private String informationId;
    private InformationDetailResDto detail;

    public InformationDetailPresenterImpl(InformationDetailContract.InformationDetailView view, InformationRepository repository, Context context) {
        this.view = view;
        this.repository = repository;
        this.context = context;
        // Registers this presenter with the view as soon as it is built.
        view.setPresenter(this);
    }

    /**
     * Shared callback base: failures and errors show a message, an expired token opens the login
     * page; each use supplies only onSuccess.
     */
    private abstract class Call<T> implements InformationRepository.Callback<T> {
        @Override
        public void onFailure(String error) {
            view.showErrorMsg(error);
        }

        @Override
        public void onError(String error) {
            view.showErrorMsg(error);
        }

        @Override
        public void onTokenExpired() {
            view.showLoginPage();
        }
    }

    /**
     * Serves both callback types, so the follow request reuses Call's message and login handling.
     */
    private class Follow extends Call<ChangeFollowerResDto> implements MyDataCallbacks.ChangeFollowerCallback {
        @Override
        public void onSuccess(ChangeFollowerResDto resDto) {
            view.showFocusStatus(resDto.getStatus());
        }

        @Override
        public void onError() {
            // The no-argument error carries no message, so it falls back to the generic network
            // hint.
            onError(context.getString(R.string.net_error_hint));
        }
    }

    /**
     * Builds a fresh request on each call, so later changes such as setMoney never leak into other
     * requests.
     */
    private InformationReqDto request() {
        InformationReqDto reqDto = new InformationReqDto();
        reqDto.setMedInfoId(informationId);
        return reqDto;
    }

    @Override
    public void loadInformationDetail(String informationDetailId, Long userId) {
        // Stored before request() runs, because request() reads this field.
        informationId = informationDetailId;
        subscriptions.add(repository.getInformationDetail(context, request(), new Call<InformationDetailResDto>() {
            @Override
            public void onSuccess(InformationDetailResDto data) {
                detail = data;
                view.showInfoDetail(data);
                view.showFocusStatus(data.getFocusStatus());
                // Reward prices are passed on only when the response includes them.
                if (data.getRewardUnitPrices() != null) view.setRewardPrice(data.getRewardUnitPrices());
                // Related lists are requested only after the detail succeeds, and an empty list
                // leaves that section untouched.
                subscriptions.add(repository.getHisMedInfo(context, request(), new Call<List<InformationDetailHisRelativeInfoResDto>>() {
                    @Override
                    public void onSuccess(List<InformationDetailHisRelativeInfoResDto> list) {
                        if (!list.isEmpty()) view.showHisMedInfo(list);
                    }
                }));
                subscriptions.add(repository.getHotCourses(context, request(), new Call<List<InformationDetailHisRelativeLiveResDto>>() {
                    @Override
                    public void onSuccess(List<InformationDetailHisRelativeLiveResDto> list) {
                        if (!list.isEmpty()) view.showHotCourse(list);
                    }
                }));
            }

            // A server failure shows its message and then the empty page.
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                view.showEmptyPage();
            }

            @Override
            public void onError(String error) {
                view.showErrorPage();
            }
        }));
    }

    /**
     * True only when the bean comes from this presenter's origin, position is inside the song list
     * and that track's id equals this item's id; a null bean gives false.
     */
    private boolean isThisArticle(MusicServiceBean bean, int position) {
        return bean != null && ORIGIN.equals(bean.origin) && position < bean.song_list.size()
                && informationId.equals(bean.song_list.get(position).msgId);
    }

    @Override
    public void onPlayClick() {
        if (detail == null) return;
        // While something is playing or paused the current player info is needed first to tell
        // whether it is this item; otherwise a new playback starts directly.
        if (playState == PLAY || playState == PAUSE) {
            view.getCurrentPlayerInfo();
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        // Builds a one-track list whose msgId and origin are exactly what isThisArticle later
        // checks, so this item is recognised as the current track.
        PlayMusicBean track = new PlayMusicBean();
        track.msgId = informationId;
        track.title = detail.getTitle();
        track.url = detail.getAudio();
        track.label = detail.getThumb();
        MusicServiceBean bean = new MusicServiceBean();
        bean.song_list = new ArrayList<>();
        bean.song_list.add(track);
        bean.origin = ORIGIN;
        bean.backgroundUrl = detail.getThumb();
        bean.medInfoId = informationId;
        bean.userId = detail.getUserId();
        view.showPlayBarPage(PLAY, GsonUtil.getGson().toJson(bean));
    }

    @Override
    public void handleCurrentPlayerInfo(int position, MusicServiceBean bean) {
        // If another track is current it is replaced; for this item a paused player resumes and
        // any other state pauses, e.g. playState PAUSE sends RESUME with empty data.
        if (!isThisArticle(bean, position)) {
            startPlayback();
        } else {
            view.showPlayBarPage(playState == PAUSE ? RESUME : PAUSE, "");
        }
    }

    @Override
    public void seekTo(int progress) {
        // The progress is sent as text, e.g. 30 becomes "30".
        view.showPlayBarPage(SEEK, String.valueOf(progress));
    }

    @Override
    public void onSpeedClick(int speedLevel) {
        // Speed can change only while playing or paused; otherwise the speed-limit hint is shown.
        if (playState == PLAY || playState == PAUSE) {
            view.getPlayerInfo(speedLevel);
        } else {
            view.showErrorMsg(context.getString(R.string.set_player_speed_limit_hint));
        }
    }

    @Override
    public void handlePlayerInfo(int speedLevel, MusicServiceBean bean, int position) {
        if (isThisArticle(bean, position)) {
            // Moves to the next level and wraps, e.g. level 1 gives 2 and level 4 gives (4 + 1) %
            // 5 = 0; SpeedLabels.LABELS needs at least five entries for this lookup.
            int next = (speedLevel + 1) % speedIcons.length;
            view.showSetSpeedPage(SpeedLabels.LABELS[next], speedIcons[next], next);
        } else {
            view.showErrorMsg(context.getString(R.string.cant_set_player_speed_hint));
        }
    }

    @Override
    public void refreshPlayerStatus(MusicServiceBean bean, int position) {
        if (isThisArticle(bean, position)) {
            // Only for this item's track: the pause icon while playing, the play icon otherwise,
            // and the speed shown is reset to level 0.
            view.showPlayIvRes(playState == PLAY ? R.drawable.information_detail_pause_icon
                    : R.drawable.information_detail_play_icon, speedIcons[0], 0);
        }
    }

    @Override
    public void onRewardClick() {
        if (detail != null) view.showAppreciatedPage();
    }

    @Override
    public void reward(String price) {
        InformationReqDto reqDto = request();
        // The price string is sent as given, with no parsing or checking here.
        reqDto.setMoney(price);
        subscriptions.add(repository.reward(context, reqDto, new Call<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Success is reported through the message display with the reward success hint.
                view.showErrorMsg(context.getString(R.string.reward_success_hint));
            }
        }));
    }

    @Override
    public void onMoreRewardClick() {
        view.showMoreRewardPages(informationId);
    }

    @Override
    public void onShareClick() {
        view.showSharePage();
    }

    @Override
    public void onFollowClick() {
        if (detail == null) return;
        ChangeFollowerReqDto reqDto = new ChangeFollowerReqDto();
        reqDto.setUserId(detail.getUserId());
        subscriptions.add(MyDataRepository.getInstance().changeFollower(context, reqDto, true, new Follow()));
    }

    @Override
    public void onAuthorClick() {
        if (detail == null) return;
        Long userId = detail.getUserId();
        // The author's id is compared with the stored signed-in id (0 when none), e.g. 42 against
        // 42 opens the self home page and any other value opens the other user's page.
        view.showUserHomePage(userId, userId.equals(PreferenceUtils.get(context, "USER_ID", 0L)) ? SelfHomeActivity.class : OthersHomeActivity.class);
    }

    @Override
    public void onRelatedInfoClick(InformationDetailHisRelativeInfoResDto item) {
        view.showInfoDetailPage(item.getTitle(), String.valueOf(item.getMedInfoId()), detail.getUserId());
    }

    @Override
    public void onHotCourseClick(InformationDetailHisRelativeLiveResDto item) {
        view.showCourseDetailPage(LiveRoomListenerPerspectiveActivity.class, item.getLiveId(), item.getUserId());
    }

    @Override
    public void onBackClick() {
        view.showBackPage();
    }

    @Override
    public void onTopClick() {
        view.showTopPage();
    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every collected request and leaves the composite usable, so later
        // requests can still be added.
        subscriptions.clear();
    }
}

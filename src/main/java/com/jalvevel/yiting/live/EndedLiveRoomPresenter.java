/*
 * Presents an ended live room by loading its message list, either from a local database record
 * keyed by liveId or from the repository, and paging further messages with the createTime of the
 * last entry as cursor. Each successful page is written back to that record. The shared liveData
 * list and lastCreateTime field carry state from loadData to loadMore, so loadData must come
 * first. Speed changes are only offered while the player is playing or paused, and only for audio
 * started from this same room.
 */
package com.jalvevel.yiting.live;

import android.content.Context;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.config.SpeedLabels;
import com.jalvevel.yiting.live.data.EndedLiveRoomCallbacks;
import com.jalvevel.yiting.live.data.EndedLiveRoomRepository;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomReqDto;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.SavedLiveBean;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.utils.LogUtils;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class EndedLiveRoomPresenter implements EndedLiveContract.EndedLivePresenter {

    private final EndedLiveRoomRepository repository;
    private final EndedLiveContract.EndedLiveView view;
    /**
     * Collects every repository request; unsubscribe clears it, which drops pending callbacks
     * while keeping it usable for later requests.
     */
    private CompositeSubscription subscription;
    /**
     * createTime of the last entry in liveData, sent as the lastTime cursor by loadMore.
     */
    private Long lastCreateTime;
    /**
     * The whole displayed list, including the two entries loadData prepends; this is also what
     * gets stored in the database record.
     */
    private List<EndedLiveRoomResBean> liveData = new ArrayList<>();
    private Long userId;
    /**
     * The same cursor index picks the label in SpeedLabels.LABELS, so both arrays must keep the
     * same order.
     */
    private int[] speedIcons = new int[]{R.drawable.multi_speed_10_icon, R.drawable.multi_speed_125_icon
            , R.drawable.multi_speed_15_icon, R.drawable.multi_speed_20_icon, R.drawable.multi_speed_7_icon};

    public EndedLiveRoomPresenter(EndedLiveRoomRepository repository, EndedLiveContract.EndedLiveView view) {
        this.repository = repository;
        this.view = view;
        // Registers this presenter on the view as soon as it is built.
        this.view.setPresenter(this);
        this.subscription = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void unsubscribe() {
        subscription.clear();

    }

    @Override
    public void loadData(final Context context, String convId, final String title, final String startTime, final Long liveId, Long userId) {
        this.userId = userId;

        //根据liveID查询数据 如果不存在 执行请求 并插入数据 如果存在取出并谈出中的数据

        SavedLiveBean savedLiveBean = YitingApplication.getInstance().getDaoSession().getSavedLiveBeanDao().load(liveId);
        LogUtils.d("tag", "savedLiveBean" + savedLiveBean);
        // No stored record means a network fetch; a stored one is shown as is, with no request.
        if (savedLiveBean == null) {
            EndedLiveRoomReqDto reqDto = new EndedLiveRoomReqDto();
            reqDto.setConvId(convId);
            subscription.add(repository.getEndedLiveRoomData(context, reqDto, true, new EndedLiveRoomCallbacks.EndedLiveRoomCallback() {
                @Override
                public void onLoaded(List<EndedLiveRoomResBean> data) {
                    liveData.clear();
                    // Empty or null results are not cached, so the next loadData for this liveId
                    // requests again.
                    if (data != null && data.size() > 0) {
                        // Two entries go before the fetched messages: a type 104 entry with the
                        // title and start time text, then an empty type 105 entry.
                        EndedLiveRoomResBean timeBean = new EndedLiveRoomResBean();
                        timeBean.setType(104);
                        timeBean.setText(title);
                        timeBean.setReply(context.getResources().getString(R.string.course_start_time_hint_txt) + startTime + "开播");
                        liveData.add(timeBean);

                        EndedLiveRoomResBean tipsBean = new EndedLiveRoomResBean();
                        tipsBean.setType(105);
                        liveData.add(tipsBean);

                        liveData.addAll(data);

                        // The last element is a fetched message here, because data was not empty.
                        lastCreateTime = liveData.get(liveData.size() - 1).getCreateTime();

                        view.showData(liveData);

                        // Stores the list with the prepended entries, so a cached load needs no
                        // prepending.
                        insertSavedLive(liveId);//插入数据库

                    } else {
                        view.unEnableLoad(context.getResources().getString(R.string.course_without_content_hint));
                    }
                }

                @Override
                public void onError(String errCode) {
                    view.showErrorMsg(errCode);
                }

                @Override
                public void onLoginRequired() {
                    view.showLoginPage();

                }
            }));

        } else {
            LogUtils.d("TAG", "savedBean's liveId = " + savedLiveBean.getLiveId() + "  savedBean's data size is " + savedLiveBean.getLiveData().size());
            liveData.clear();
            liveData.addAll(savedLiveBean.getLiveData());
            lastCreateTime = liveData.get(liveData.size() - 1).getCreateTime();
            view.showData(liveData);
        }
    }

    //插入数据
    private void insertSavedLive(Long liveId) {
        LogUtils.d("tag", "insert");
        SavedLiveBean savedLiveBean = new SavedLiveBean(liveId, liveData);
        YitingApplication.getInstance().getDaoSession().getSavedLiveBeanDao().insertOrReplace(savedLiveBean);
    }

    //更新数据
    private void updateSavedLive(Long liveId) {
        SavedLiveBean savedLiveBean = new SavedLiveBean(liveId, liveData);
        YitingApplication.getInstance().getDaoSession().getSavedLiveBeanDao().update(savedLiveBean);
    }

    @Override
    public void loadMore(final Context context, String convId, final Long liveId) {
        EndedLiveRoomReqDto reqDto = new EndedLiveRoomReqDto();
        reqDto.setConvId(convId);
        reqDto.setLastTime(lastCreateTime);

        subscription.add(repository.getEndedLiveRoomData(context, reqDto, true, new EndedLiveRoomCallbacks.EndedLiveRoomCallback() {
            @Override
            public void onLoaded(List<EndedLiveRoomResBean> data) {
                // On an empty page the cursor and stored record stay as they were, and the view is
                // told to stop loading.
                if (data != null && data.size() > 0) {
                    liveData.addAll(data);

                    lastCreateTime = liveData.get(liveData.size() - 1).getCreateTime();

                    updateSavedLive(liveId);//更新数据
                } else {
                    view.unEnableLoad(context.getResources().getString(R.string.course_with_no_more_content));
                }

                // Called on both branches with the whole accumulated list, not just the new page.
                view.showMoreData(liveData);
            }

            @Override
            public void onError(String errCode) {
                view.showErrorMsg(errCode);
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }
        }));
    }

    @Override
    public void playMusic(int position, int playIndex, ArrayList<PlayMusicBean> list, String backgroundUrl, Long liveId, final String title) {
        // userId comes from the latest loadData call; the origin string is what changeSpeed
        // compares to decide whether speed may change.
        MusicServiceBean bean = new MusicServiceBean();
        bean.position = position;
        bean.song_list = list;
        bean.userId = userId;
        bean.liveId = liveId;
        bean.origin = "AUDIO_SOURCE_ENDED_LIVE_ROOM";
        bean.backgroundUrl = backgroundUrl;
        view.showPlayItem(playIndex, bean, backgroundUrl);

        view.setSpeed();
    }

    @Override
    public void onLiveDetailClick() {
        view.showLiveDetailPage();
    }

    @Override
    public void onUserHomeClick(Long userId) {
        view.showUserHomePage(userId);
    }

    @Override
    public void updatePlayback(int index, int currentTime, int duration, String maxDuration) {
        view.showUpdate(index, currentTime, duration, maxDuration);
    }

    @Override
    public void onStopProgress() {
        view.showStopProgress();
    }

    //判断是否可以向服务中取回info值
    @Override
    public void onSpeedClick(View view, Integer speedLevel) {
        // The parameter named view shadows the field, hence this.view for the contract view and
        // view.getContext() for the clicked widget. A null speedLevel is passed on as 0.
        if (MusicService.playState == MusicService.PAUSE || MusicService.playState == MusicService.PLAY) {
            this.view.getPlayerInfo(speedLevel == null ? 0 : speedLevel.intValue());
        } else {
            this.view.showErrorMsg(view.getContext().getString(R.string.set_player_speed_limit_hint));
        }
    }

    @Override
    public void changeSpeed(Integer curPosition, MusicServiceBean musicServiceBean, Long liveId, Context context) {
        if (curPosition == null) {
            curPosition = 0;
        }
        String origin;
        Long originalLiveId;
        if (musicServiceBean != null) {
            origin = musicServiceBean.origin;
            originalLiveId = musicServiceBean.liveId;
            // Speed can only change for audio whose bean came from playMusic here with the same
            // liveId; a null musicServiceBean does nothing.
            if (origin.equals("AUDIO_SOURCE_ENDED_LIVE_ROOM") && originalLiveId.equals(liveId)) {
                //5个单位循环
                int cursor = Integer.valueOf(curPosition + 1) % 5;
                view.showSetSpeedPage(SpeedLabels.LABELS[cursor], speedIcons[cursor], cursor);
            } else {
                view.showErrorMsg(context.getString(R.string.cant_set_player_speed_hint));
            }
        }

    }
}

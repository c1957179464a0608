/*
 * Lists medical information entries fetched with MainMenuRepository.getMoreHeadlines, paged by a
 * createTime cursor, and ties list rows to the shared MusicService playback state. onPlayClick
 * builds a one-entry playList and selects the item. It then either asks the view for the current
 * player info, when MusicService is playing or paused, or starts playback itself; onSongChanged
 * later toggles the same entry or starts the selected one. markPlaying, markPaused and markStopped
 * rewrite each row's playStatus (1 from markPlaying, 2 from markPaused, 0 otherwise) and hand the
 * whole list to the view. Starting playback also saves a ListenerLiveAudioBean through the app's
 * DAO session and, when enabled in preferences, records a view count.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;

import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.information.data.bean.InformationSingleClassificationResDto;
import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MoreHeadLinesReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.mainmenu.data.bean.RecordMedInfoTimesReqDto;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 医学信息列表
 */

public class MedInfoListPresenter implements MedInfoListContract.MedInfoPresenter {
    private final MedInfoListContract.MedInfoView view;
    private final MainMenuRepository model;
    private final Context context;
    private rx.subscriptions.CompositeSubscription subscriptions;
    private Long userId;
    private Long lastCreateTime;

    /**
     * Handed to the view by reference on every show call; the mark methods change its items'
     * playStatus in place.
     */
    private List<InformationSingleClassificationResDto> dataList = new ArrayList<>();
    /**
     * Rebuilt by fillPlayList to hold the single tapped entry; the same list object goes into the
     * MusicServiceBean and the ListenerLiveAudioBean.
     */
    ArrayList<PlayMusicBean> playList = new ArrayList<>();
    /**
     * Read once at construction, true when unset; when false, recordRead sends nothing.
     */
    private boolean recordReadCount;
    /**
     * The item last passed to onPlayClick; updateLiveAudio and onSongChanged act on it and skip
     * their work while it is null.
     */
    private InformationSingleClassificationResDto selectedItem;

    public MedInfoListPresenter(MedInfoListContract.MedInfoView view, MainMenuRepository model, Context context) {
        this.view = view;
        this.model = model;
        this.context = context;
        recordReadCount = (Boolean) PreferenceUtils.get(context, "IS_RECORD_READ_COUNT", true);
        subscriptions = new rx.subscriptions.CompositeSubscription();
        userId = (Long) PreferenceUtils.get(context, "USER_ID", 0L);
        view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void refreshData() {
        // The list is emptied before the request is sent, so a failed refresh leaves it empty
        // rather than holding old rows.
        dataList.clear();
        lastCreateTime = null;
        MoreHeadLinesReqDto dto = new MoreHeadLinesReqDto();
        dto.setLastTime(lastCreateTime);
        subscriptions.add(model.getMoreHeadlines(context, dto, new BailCallback.HeadlineListCallback() {
            @Override
            public void onSuccess(List<InformationSingleClassificationResDto> headlineList) {
                if(headlineList != null && headlineList.size() > 0){
                    dataList.addAll(headlineList);
                    // After addAll the list's last item is the page's last item, so this is the
                    // page's final createTime.
                    lastCreateTime = dataList.get(dataList.size() - 1).getCreateTime(); //选择第一条数据最后一个元素
                    view.showData(dataList);
                }else{//数据为空时 显示空数据
                    view.showEmptyPage();
                }
            }

            @Override
            public void onFail(String errorCode) {
                view.showErrorMsg(errorCode);
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }

    @Override
    public void openDetail(InformationSingleClassificationResDto item) {
        view.showInformationDetailPage(item);
    }

    /**
     * Saves the current playlist and selected item under the current user's id. load checks for a
     * stored row before insert or update, so each play replaces that user's previous record.
     * Nothing is saved while no item is selected.
     */
    private void updateLiveAudio() {
        if (selectedItem != null) {
            ListenerLiveAudioBean listenerLiveAudioBean = new ListenerLiveAudioBean();
            listenerLiveAudioBean.setId(userId);
            listenerLiveAudioBean.setAudioData(playList);
            listenerLiveAudioBean.setAudioOrigin("AUDIO_SOURCE_MED_INFO");
            //主播userId
            listenerLiveAudioBean.setOwnerId(selectedItem.getUserId());
            listenerLiveAudioBean.setMedInfoId(selectedItem.getMedinfoId());
            listenerLiveAudioBean.setLiveLabel(selectedItem.getThumb());
            ListenerLiveAudioBean temp = YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao()
                    .load(userId); //查询缓存中是否有
            //没有
            if (temp == null)
                YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao().insertOrReplace(listenerLiveAudioBean);
            else
                YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao().update(listenerLiveAudioBean);
        }
    }

    /**
     * Sends MusicService.PLAY with the bean as Gson JSON, starting at entry 0, the only entry
     * fillPlayList leaves, then records a view for the item.
     */
    private void startPlayback(InformationSingleClassificationResDto item) {
        MusicServiceBean mb = new MusicServiceBean();
        mb.position = 0;
        mb.song_list = playList;
        mb.origin = "AUDIO_SOURCE_MED_INFO";
        mb.backgroundUrl = item.getThumb();
        // medInfoId here carries the uniqueId, the same value fillPlayList stores as msgId, while
        // recordRead is sent getMedinfoId.
        mb.medInfoId = item.getUniqueId(); //医学信息uniqueId
        mb.userId = item.getUserId();
        view.showPlayBarPage(MusicService.PLAY, GsonUtil.getGson().toJson(mb));
        recordRead(item.getMedinfoId());
    }

    /**
     * 记录呈现次数
     *
     * @param medInfoId
     */
    private void recordRead(String medInfoId) {
        // Success and failure are both ignored; only a login demand reaches the view.
        if (recordReadCount) {
            RecordMedInfoTimesReqDto dto = new RecordMedInfoTimesReqDto();
            dto.setMedinfoId(medInfoId);
            subscriptions.add(model.recordMedInfoTimes(context, dto, new BailCallback.RecordTimesCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(String errorCode, int nativeErrCode) {

                }

                @Override
                public void onNeedLogin() {
                    view.showLoginPage();
                }
            }));
        }
    }

    @Override
    public void onPlayClick(Integer pos, InformationSingleClassificationResDto item) {
        // The playlist and selection are updated before the branch, so both paths use the tapped
        // item.
        fillPlayList(item);
        selectedItem = item;
        // When a player is already playing or paused, playback is not started here; the view is
        // asked for the current player info with the tapped position.
        if (MusicService.playState == MusicService.PLAY || MusicService.playState == MusicService.PAUSE) {
            view.getCurrentPlayerInfo(pos); //获取当前播放信息
        } else {
            startPlayback(item);
            updateLiveAudio();
        }
    }

    private void fillPlayList(InformationSingleClassificationResDto item) {
        // Clears first so the list holds exactly one entry, whose realPos 0 matches the position 0
        // set in startPlayback.
        playList.clear();
        PlayMusicBean mb = new PlayMusicBean();
        mb.label = item.getThumb();
        mb.msgId = item.getUniqueId();//专用于刷新适配器
        mb.realPos = 0;
        mb.title = item.getTitle();
        mb.url = item.getAudio();
        playList.add(mb);
    }

    @Override
    public void loadMore() {
        MoreHeadLinesReqDto dto = new MoreHeadLinesReqDto();
        dto.setLastTime(lastCreateTime);
        subscriptions.add(model.getMoreHeadlines(context, dto, new BailCallback.HeadlineListCallback() {
            @Override
            public void onSuccess(List<InformationSingleClassificationResDto> headlineList) {
                if (headlineList != null && headlineList.size() > 0) {
                    dataList.addAll(headlineList);
                    lastCreateTime = dataList.get(dataList.size() - 1).getCreateTime();
                }
                view.showMoreData(dataList);
            }

            @Override
            public void onFail(String errorCode) {
                view.showErrorMsg(errorCode);
            }

            @Override
            public void onError() {
                view.showErrorPage();
            }
        }));
    }

    @Override
    public void markPlaying(String msgId) {
        LogUtils.d("refreshAudioListStatus", "msgId = " + msgId);
        // Resets every row to 0, then marks the first row whose uniqueId equals msgId with 1. With
        // three rows and a match at index 1 the statuses become 0, 1, 0; with no match all stay 0.
        int pos = -1;
        for (InformationSingleClassificationResDto item : dataList) {
            item.setPlayStatus(0);
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getUniqueId().equals(msgId)) { //选择选中的条目
                pos = i;
                break;
            }
        }
        if (pos != -1) { //有效
            dataList.get(pos).setPlayStatus(1);
            LogUtils.d("tag", "pos===>" + pos);
        }
        view.refreshPlayStatus(dataList);
    }

    @Override
    public void markPaused(String msgId) {
        LogUtils.d("tag", "msgId = " + msgId);
        // Unlike markPlaying, rows are reset only when msgId is found: a match at index 2 of three
        // gives 0, 0, 2, and no match leaves every status as it was.
        int pos = -1;
        for (int i = 0; i < dataList.size(); i++) { //循环找到msgId的位置
            if (dataList.get(i).getUniqueId().equals(msgId)) { //检查msgId中是否有
                pos = i;
                break;
            }
        }
        if (pos != -1) { //找到位置
            for (int i = 0; i < dataList.size(); i++) {
                if (i != pos) {
                    InformationSingleClassificationResDto item = dataList.get(i);
                    item.setPlayStatus(0);
                }
            }
            dataList.get(pos).setPlayStatus(2);

        }
        view.refreshPlayStatus(dataList);
    }

    @Override
    public void markStopped(String s) {
        // The argument is not read; every row goes back to 0.
        for (InformationSingleClassificationResDto item : dataList) {
            item.setPlayStatus(0);
        }
        view.refreshPlayStatus(dataList);

    }

    @Override
    public void onSongChanged(MusicServiceBean bean, Integer pos, int index) {
        // Stops on a missing bean or an index past the end of the song list.
        if (bean == null || index >= bean.song_list.size()) {
            return;
        }
        String origin = bean.origin;
        String msgId = bean.song_list.get(index).msgId;
        //医学信息列表
        if (origin.equals("AUDIO_SOURCE_MED_INFO")
                && selectedItem != null
                && msgId.equals(selectedItem.getUniqueId())) {
            // Reached for the selected item's own entry in a med-info playlist: a paused player
            // gets RESUME, a playing one gets PAUSE, and any other state gets nothing.
            if (MusicService.playState == MusicService.PAUSE) {
                view.showPlayBarPage(MusicService.RESUME, "");
            } else if (MusicService.playState == MusicService.PLAY) {
                view.showPlayBarPage(MusicService.PAUSE, "");
            }
        } else if (selectedItem != null) {
            // For any other playlist or entry, the selected item replaces what is playing and its
            // record is saved again.
            startPlayback(selectedItem);
            updateLiveAudio();
        }

    }

    @Override
    public void onSongPlaying(MusicServiceBean bean, int index) {
        if (bean == null || index >= bean.song_list.size()) {
            return;
        }
        String msgId = bean.song_list.get(index).msgId;
        // Rows are marked only for a med-info playlist, while MusicService is in PLAY and the list
        // has rows.
        if (bean.origin.equals("AUDIO_SOURCE_MED_INFO")
                && MusicService.playState == MusicService.PLAY && dataList.size() > 0)
            markPlaying(msgId);
    }

    @Override
    public void backToTop() {
        view.showBackToTopPage();
    }
}

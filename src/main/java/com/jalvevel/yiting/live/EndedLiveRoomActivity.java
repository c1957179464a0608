/*
 * Replays an ended live as a pull-to-refresh list: a presenter supplies the rows, and audio rows
 * play through the shared music service. The record extra drives everything, since the title,
 * conversation id and live id of every request come from it. The presenter field is set only in
 * setPresenter, yet loadData, the click handlers and the event handlers all use it. So
 * EndedLiveRoomPresenter is created with this view before the first load. Playback progress
 * arrives as music-service seek and stop events; only those whose source tag matches this screen's
 * reach the presenter.
 */
package com.jalvevel.yiting.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.config.SpeedLabels;
import com.jalvevel.yiting.live.data.EndedLiveRoomRepository;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.live.data.bean.LiveRecordResBean;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServiceSeekEvent;
import com.jalvevel.yiting.service.MusicServiceStopEvent;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.TimeUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay of an ended live (extra LIVE_RECORD, the server's record of the live): its message rows,
 * playback of the audio messages and the playback speed.
 */
public class EndedLiveRoomActivity extends BaseActivity implements EndedLiveContract.EndedLiveView {
    /**
     * Both event handlers ignore events whose sourceType differs from this tag.
     */
    private static final String ORIGIN = "AUDIO_SOURCE_ENDED_LIVE_ROOM";
    /**
     * Rows of this type show as playable audio, and only they are collected into the play list.
     */
    private static final int TYPE_AUDIO = 102;
    private final RowAdapter adapter = new RowAdapter();
    private EndedLiveContract.EndedLivePresenter presenter;
    private LiveRecordResBean record;
    private XRecyclerView recyclerView;
    private TextView speedTv;
    /**
     * Index of the current speed: setSpeed resets it to 0, showSetSpeedPage replaces it, and each
     * speed click sends it to the presenter.
     */
    private int speedLevel;
    /**
     * Cleared by unEnableLoad and set again on refresh; while false, load-more ends at once
     * without asking the presenter.
     */
    private boolean loadEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ended_live_room);
        setBackBtn();
        // The extra must be present and be a LiveRecordResBean, since the cast and the calls below
        // use it unchecked.
        record = (LiveRecordResBean) getIntent().getSerializableExtra("LIVE_RECORD");
        setBarTitle(record.getTitle());
        recyclerView = findViewById(R.id.ended_live_room_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh re-enables paging, so a list that reached its end can page again after
                // reloading.
                loadEnabled = true;
                loadData();
            }

            @Override
            public void onLoadMore() {
                if (loadEnabled) {
                    presenter.loadMore(EndedLiveRoomActivity.this, record.getConvId(), record.getLiveId());
                } else {
                    // Ends the load-more state even though nothing was requested, so the footer
                    // does not wait for a result.
                    recyclerView.loadMoreComplete();
                }
            }
        });
        speedTv = findViewById(R.id.ended_live_speed_tv);
        speedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSpeedClick(v, speedLevel);
            }
        });
        setSpeed();
        new EndedLiveRoomPresenter(EndedLiveRoomRepository.getInstance(), this);
        // Paired with the unregister in onDestroy; from here on, seek and stop events reach the
        // two onEvent methods.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void loadData() {
        presenter.loadData(this, record.getConvId(), record.getTitle(), record.getStartTime(),
                record.getLiveId(), record.getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.unsubscribe();
    }

    @Subscribe
    public void onEvent(MusicServiceSeekEvent event) {
        if (!ORIGIN.equals(event.sourceType)) {
            return;
        }
        // Every row is checked, and each row whose message id equals the playing item's is
        // updated; a null id in the event matches no row.
        for (int i = 0; i < adapter.rows.size(); i++) {
            if (event.playInfo.getMsgId() != null && event.playInfo.getMsgId().equals(adapter.rows.get(i).getMsgId())) {
                presenter.updatePlayback(i, event.playInfo.getProgeress(), event.playInfo.getDuration(),
                        TimeUtils.formatDuration(event.playInfo.getDuration()));
            }
        }
    }

    @Subscribe
    public void onEvent(MusicServiceStopEvent event) {
        if (ORIGIN.equals(event.sourceType)) {
            presenter.onStopProgress();
        }
    }

    @Override
    public void setPresenter(EndedLiveContract.EndedLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showData(List<EndedLiveRoomResBean> data) {
        adapter.rows = data;
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void showMoreData(List<EndedLiveRoomResBean> data) {
        // This also replaces rather than appends, so the presenter must pass the complete list,
        // earlier rows included, or those rows vanish.
        adapter.rows = data;
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showErrorMsg(String errCode) {
        ToastUtils.show(this, errCode);
        // Ends both the refresh and the load-more state, since the error may follow either kind of
        // request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void unEnableLoad(String content) {
        // Stops paging until the next refresh, and still shows the given text as a toast.
        loadEnabled = false;
        showErrorMsg(content);
    }

    @Override
    public void showLiveDetailPage() {
        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("LIVE_ID", record.getLiveId());
        startActivity(intent);
    }

    @Override
    public void showLoginPage() {
        startActivity(new Intent(this, LoginWithVerifyCodeActivity.class));
        // Finishing removes this screen from the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }

    @Override
    public void showUserHomePage(Long userId) {
        Intent intent = new Intent(this, OthersHomeActivity.class);
        intent.putExtra("USER_ID", userId);
        startActivity(intent);
    }

    @Override
    public void showUpdate(int index, int currentTime, int duration, String maxDuration) {
        // Only one row shows progress at a time. The label is the formatted current time, a slash
        // and maxDuration, and the full redraw clears it from the row that played before.
        adapter.playing = index;
        adapter.progress = TimeUtils.formatDuration(currentTime) + "/" + maxDuration;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStopProgress() {
        // -1 matches no position, so the redraw clears every progress label.
        adapter.playing = -1;
        adapter.notifyDataSetChanged();
    }

    /** Plays the list and keeps it as the user's last audio, which the main menu replays and reopens. */
    @Override
    public void showPlayItem(int currentFile, MusicServiceBean musicServiceBean, String backgroundUrl) {
        MusicPlayerInterface musicService = YitingApplication.getInstance().getMusicService();
        // With no bound music service, nothing plays and no last-audio record is written.
        if (musicService == null) {
            return;
        }
        try {
            musicService.sendCommand(MusicService.PLAY, GsonUtil.getGson().toJson(musicServiceBean));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ListenerLiveAudioBean lastAudio = new ListenerLiveAudioBean();
        // The record's id is the user id from preferences, or 0 when none is stored.
        lastAudio.setId((Long) PreferenceUtils.get(this, "USER_ID", 0L));
        lastAudio.setAudioData(musicServiceBean.song_list);
        lastAudio.setAudioOrigin(musicServiceBean.origin);
        lastAudio.setOwnerId(musicServiceBean.userId);
        lastAudio.setLiveId(musicServiceBean.liveId);
        lastAudio.setLiveLabel(backgroundUrl);
        YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao().insertOrReplace(lastAudio);
    }

    /**
     * Asks the bound service for its current play info and passes it, with the requested level and
     * the live id, to the presenter's changeSpeed; nothing happens without a service.
     */
    @Override
    public void getPlayerInfo(Integer speedLevel) {
        MusicPlayerInterface musicService = YitingApplication.getInstance().getMusicService();
        if (musicService == null) {
            return;
        }
        try {
            // The service returns its play info in the message's obj, which is cast to
            // MusicServiceBean.
            Message info = musicService.getPlayInfo();
            presenter.changeSpeed(speedLevel, (MusicServiceBean) info.obj, record.getLiveId(), this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSetSpeedPage(String speedLabel, int resourceId, int level) {
        MusicPlayerInterface musicService = YitingApplication.getInstance().getMusicService();
        try {
            // The label, background and level below are applied even when no service is bound or
            // the command throws.
            if (musicService != null) {
                musicService.sendCommand(MusicService.SPEED, speedLabel);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        speedLevel = level;
        speedTv.setText(speedLabel);
        speedTv.setBackgroundResource(resourceId);
    }

    /** A new list plays at normal speed. */
    @Override
    public void setSpeed() {
        speedLevel = 0;
        speedTv.setText(SpeedLabels.LABELS[0]);
        speedTv.setBackgroundResource(R.drawable.multi_speed_10_icon);
    }

    private void play(int rowIndex) {
        // The play list holds audio rows only, so its positions differ from row positions, and
        // realPos keeps each entry's row index. For example, rows [text, audio, text, audio] with
        // a click on row 3 give a two-item list, position 1 and realPos values 1 and 3.
        ArrayList<PlayMusicBean> list = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < adapter.rows.size(); i++) {
            EndedLiveRoomResBean row = adapter.rows.get(i);
            if (row.getType() == TYPE_AUDIO) {
                if (i == rowIndex) {
                    // position is the clicked row's index in the audio-only list. It would stay 0
                    // for a non-audio row, but only audio rows get the listener that calls play.
                    position = list.size();
                }
                PlayMusicBean music = new PlayMusicBean();
                music.msgId = row.getMsgId();
                music.url = row.getUrl();
                music.title = record.getTitle();
                music.realPos = i;
                list.add(music);
            }
        }
        presenter.playMusic(position, rowIndex, list, record.getBackgroundUrl(), record.getLiveId(), record.getTitle());
    }

    /**
     * Holds the rows plus the playing row index and its progress text; the activity's view methods
     * write them and binding reads them.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        List<EndedLiveRoomResBean> rows = new ArrayList<>();
        int playing = -1;
        String progress;

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ended_live_room_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, final int position) {
            final EndedLiveRoomResBean row = rows.get(position);
            // Both listeners start null and are always set below, so a recycled holder drops any
            // click handler left from an earlier row.
            View.OnClickListener nameClick = null;
            View.OnClickListener contentClick = null;
            String content = row.getText();
            // Rows of type 104 put their text in the name slot and their reply in the content, and
            // a click on the content goes to the presenter's live-detail handler.
            if (row.getType() == 104) {
                holder.nameTv.setText(row.getText());
                content = row.getReply();
                contentClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onLiveDetailClick();
                    }
                };
            } else if (row.getType() == 105) {
                // Rows of type 105 show no name, a fixed tip text from resources and no click
                // handling.
                holder.nameTv.setText(null);
                content = getString(R.string.ended_live_room_tips);
            } else {
                // Every other type shows the sender's nickname, and a click on it passes the
                // sender's user id to the presenter.
                holder.nameTv.setText(row.getNickname());
                nameClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onUserHomeClick(row.getUserId());
                    }
                };
                if (row.getType() == TYPE_AUDIO) {
                    // Audio rows show a text filled with the duration, and tapping one plays the
                    // list from this row.
                    content = getString(R.string.ended_live_room_audio_txt, row.getDuration());
                    contentClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play(position);
                        }
                    };
                }
            }
            holder.contentTv.setText(content);
            holder.nameTv.setOnClickListener(nameClick);
            holder.contentTv.setOnClickListener(contentClick);
            // Only the row at the playing index shows the progress text; every other row is
            // cleared, so a recycled view keeps no old label.
            holder.progressTv.setText(position == playing ? progress : null);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView contentTv;
        final TextView progressTv;

        RowHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.ended_live_name_tv);
            contentTv = itemView.findViewById(R.id.ended_live_content_tv);
            progressTv = itemView.findViewById(R.id.ended_live_progress_tv);
        }
    }
}

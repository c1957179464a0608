/*
 * Keeps a small bar in step with the music service. bind stores the service and then, on the main
 * thread, registers with EventBus and refreshes. unbind clears the service and unregisters. Play,
 * pause and stop events each call refresh, which reads the title through getPlayInfo and the icon
 * from the static MusicService.playState. A tap sends PAUSE while playing and RESUME while paused.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServicePauseEvent;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicServiceStopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Mini player: the current track's title and a play/pause control. */
public class BottomMusicPlayer extends FrameLayout {
    /**
     * Moves bind's work onto the main looper, because EventBus registration and the view changes
     * in refresh happen there even when bind runs on another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView titleTv;
    private final ImageView playIv;
    /**
     * This is volatile because bind may write it from any thread. Readers copy it to a local once,
     * so a concurrent unbind cannot null it between the check and the call.
     */
    private volatile MusicPlayerInterface service;

    public BottomMusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bottom_music_player, this);
        titleTv = findViewById(R.id.bottom_music_title_tv);
        playIv = findViewById(R.id.bottom_music_play_iv);
        playIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /** May be called from any thread. */
    public void bind(final MusicPlayerInterface musicService) {
        service = musicService;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // unbind() may have run since bind() was called
                if (service != musicService || musicService == null) {
                    return;
                }
                // Besides the case noted above, a later bind with another service also returns
                // early. The isRegistered check lets repeated binds avoid registering the same
                // subscriber twice, which EventBus rejects.
                if (!EventBus.getDefault().isRegistered(BottomMusicPlayer.this)) {
                    EventBus.getDefault().register(BottomMusicPlayer.this);
                }
                refresh();
            }
        });
    }

    public void unbind() {
        // Clearing the service first makes any bind Runnable still pending return without
        // registering.
        service = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicServicePlayEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicServicePauseEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicServiceStopEvent event) {
        refresh();
    }

    private void refresh() {
        titleTv.setText(currentTitle());
        // The icon shows pause only when playState equals PLAY. Any other state shows play.
        playIv.setImageResource(MusicService.playState == MusicService.PLAY
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private String currentTitle() {
        MusicPlayerInterface musicService = service;
        if (musicService == null) {
            return null;
        }
        try {
            Message info = musicService.getPlayInfo();
            MusicServiceBean bean = (MusicServiceBean) info.obj;
            // arg1 is read as an index into song_list. For example, arg1 -1, or arg1 3 with a list
            // of 3, falls through to a null title.
            if (bean != null && bean.song_list != null && info.arg1 >= 0 && info.arg1 < bean.song_list.size()
                    && bean.song_list.get(info.arg1) != null) {
                return bean.song_list.get(info.arg1).title;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void togglePlay() {
        MusicPlayerInterface musicService = service;
        if (musicService == null) {
            return;
        }
        try {
            // Any state other than PLAY and PAUSE sends nothing. The icon is not changed here;
            // refresh redraws it when an event arrives.
            if (MusicService.playState == MusicService.PLAY) {
                musicService.sendCommand(MusicService.PAUSE, "");
            } else if (MusicService.playState == MusicService.PAUSE) {
                musicService.sendCommand(MusicService.RESUME, "");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

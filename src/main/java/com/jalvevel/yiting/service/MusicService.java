/*
 * Every command passes through handleCommand on the main thread. play parses a JSON track list,
 * playTrack builds a fresh MediaPlayer per track and prepares it asynchronously, and onPrepared
 * starts it only if the state is still playing. While a track plays, a self-repeating handler task
 * posts a progress event each second. Completion and errors release the player and post stop
 * events. The static playState, together with prepared and awaitingNext, decides which later
 * commands and callbacks take effect.
 */
package com.jalvevel.yiting.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.MusicPlayerListener;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a {@link MusicServiceBean} track list. Commands arrive through {@link MusicPlayerInterface#sendCommand}
 * from any thread and are run on the main thread, where every event is posted.
 * When a track ends and another follows, registered listeners get callback 260 and answer with
 * command 260 to start the next track; with no listener registered the next track starts at once.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * PLAY, PAUSE and NEXT double as playState values; RESUME, SEEK and SPEED are commands only.
     */
    public static final int PLAY = 255;
    public static final int PAUSE = 259;
    public static final int RESUME = 280;
    public static final int SEEK = 270;
    public static final int STATE_IDLE = -1;
    public static final int NEXT = 260;
    public static final int SPEED = 292;
    /**
     * One progress event per second while a track plays.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /** -1 idle, 255 playing, 259 paused, 260 finished. */
    public static volatile int playState = STATE_IDLE;

    /**
     * Commands and ticks run on this main-thread handler, so player, prepared, awaitingNext and
     * speed are touched on one thread; current and index are volatile because getPlayInfo may read
     * them on the caller's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets onCompletion iterate while a listener registers or unregisters during its
     * callback.
     */
    private final List<MusicPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private final IBinder binder = new PlayerBinder();
    /**
     * Reschedules itself; pause, completion and releasePlayer stop it with removeCallbacks.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            postProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private volatile MusicServiceBean current;
    private volatile int index;
    private MediaPlayer player;
    /**
     * True only after the current player finishes prepareAsync; it guards seekTo, isPlaying and
     * getDuration, which need a prepared player.
     */
    private boolean prepared;
    /**
     * Set when a non-final track ends; the first NEXT clears it, so a second answer cannot skip a
     * track.
     */
    private boolean awaitingNext;
    /**
     * Kept across tracks of one list; play resets it to 1.
     */
    private float speed = 1f;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static field can outlive a previous service instance in the same process, so it is
        // reset here.
        playState = STATE_IDLE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        listeners.clear();
        playState = STATE_IDLE;
        super.onDestroy();
    }

    /**
     * Unknown codes are ignored. NEXT does nothing unless a track has just ended with another
     * after it.
     */
    private void handleCommand(int code, String json) {
        switch (code) {
            case PLAY:
                play(json);
                break;
            case PAUSE:
                pause();
                break;
            case RESUME:
                resume();
                break;
            case SPEED:
                setSpeed(json);
                break;
            case SEEK:
                seek(json);
                break;
            case NEXT:
                if (awaitingNext) {
                    awaitingNext = false;
                    // Example: after track 2 of a 5-track list ends, this plays track 3.
                    playTrack(index + 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * If parsing fails, or the list is null or empty, the current playback continues untouched.
     */
    private void play(String json) {
        MusicServiceBean bean;
        try {
            bean = gson.fromJson(json, MusicServiceBean.class);
        } catch (JsonParseException e) {
            return;
        }
        if (bean == null || bean.song_list == null || bean.song_list.isEmpty()) {
            return;
        }
        if (player != null) {
            // Posted before current is replaced, so the stop event names the old list and track.
            post(new MusicServiceStopEvent(sourceType(), msgId()));
        }
        current = bean;
        speed = 1f;
        // An out-of-range position falls back to the first track: position 7 in a 3-track list, or
        // -1, plays track 0.
        playTrack(bean.position >= 0 && bean.position < bean.song_list.size() ? bean.position : 0);
    }

    /**
     * The state is set to PLAY before preparation so that onPrepared starts playback; a bad URL or
     * setup failure goes to stopOnError.
     */
    private void playTrack(int trackIndex) {
        releasePlayer();
        index = trackIndex;
        awaitingNext = false;
        playState = PLAY;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        try {
            player.setDataSource(current.song_list.get(trackIndex).url);
            player.prepareAsync();
        } catch (Exception e) {
            stopOnError();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Callbacks from a player that has already been released are ignored by this identity
        // check.
        if (mp != player) {
            return;
        }
        prepared = true;
        // If the user paused during preparation, the player stays prepared but silent until
        // resume.
        if (playState == PLAY) {
            start();
        }
    }

    /**
     * The progress task is removed before it is posted, so only one tick chain runs. The stored
     * speed is reapplied because each track gets a new player.
     */
    private void start() {
        player.start();
        applySpeed();
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
        post(new MusicServicePlayEvent(sourceType(), msgId(), current.backgroundUrl));
    }

    private void pause() {
        // Pausing before preparation only changes the state, which stops onPrepared from starting
        // the player.
        if (playState != PLAY) {
            return;
        }
        playState = PAUSE;
        handler.removeCallbacks(progressTick);
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        post(new MusicServicePauseEvent(sourceType(), msgId()));
    }

    private void resume() {
        // Before preparation only the state flips, and onPrepared then starts playback.
        if (playState != PAUSE) {
            return;
        }
        playState = PLAY;
        if (prepared) {
            start();
        }
    }

    /**
     * Trailing suffix characters are stripped, so "1.5x" gives 1.5. A null or unparsable value
     * keeps the old speed. A new value waits for the next start unless a track is playing now.
     */
    private void setSpeed(String value) {
        try {
            speed = Float.parseFloat(value.trim().replaceAll("[xX×倍]+$", ""));
        } catch (RuntimeException e) {
            return;
        }
        if (prepared && playState == PLAY) {
            applySpeed();
        }
    }

    /**
     * Seeks before preparation are dropped; onSeekComplete posts progress at once, so the UI
     * updates without waiting for the next tick.
     */
    private void seek(String millis) {
        if (!prepared) {
            return;
        }
        try {
            player.seekTo(Integer.parseInt(millis.trim()));
        } catch (RuntimeException ignored) {
            // not a position; keep playing where it is
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == player) {
            postProgress();
        }
    }

    private void applySpeed() {
        // setPlaybackParams exists only from API 23, so on older devices speed is ignored. Zero or
        // negative speeds are stored but never applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && speed > 0) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            } catch (RuntimeException ignored) {
                // the decoder may not support this speed; keep playing at the current one
            }
        }
    }

    /**
     * Example: when track 4 of a 5-track list ends, 5 >= 5, so the player is released and STOPPED
     * is posted. Otherwise the service waits for NEXT.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        handler.removeCallbacks(progressTick);
        post(new MusicServiceCompletedEvent());
        post(new MusicServiceStopEvent(sourceType(), msgId()));
        playState = NEXT;
        if (index + 1 >= current.song_list.size()) {
            releasePlayer();
            post(new MusicStateEvent(MusicStateEvent.STOPPED));
            return;
        }
        awaitingNext = true;
        if (listeners.isEmpty()) {
            handleCommand(NEXT, "");
            return;
        }
        for (MusicPlayerListener listener : listeners) {
            // A listener that answers NEXT on the main thread runs handleCommand synchronously, so
            // the remaining listeners are skipped.
            if (!awaitingNext) {
                break;
            }
            try {
                listener.onCallback(NEXT, playInfo());
            } catch (RemoteException | RuntimeException ignored) {
                // a failing listener must not stop the others from answering
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            stopOnError();
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void stopOnError() {
        String msgId = msgId();
        releasePlayer();
        // After an error the state matches a finished list, so pause and resume are ignored until
        // the next play.
        playState = NEXT;
        post(new MusicServiceStopEvent(sourceType(), msgId));
        post(new MusicStateEvent(MusicStateEvent.STOPPED));
    }

    /**
     * Duration and position are in milliseconds, and nothing is posted before preparation.
     */
    private void postProgress() {
        if (player == null || !prepared) {
            return;
        }
        MusicServiceSeekEvent.PlayInfo info = new MusicServiceSeekEvent.PlayInfo(
                msgId(), player.getDuration(), player.getCurrentPosition());
        post(new MusicServiceSeekEvent(sourceType(), info));
    }

    /**
     * current, index and playState are left as they are; callers set them.
     */
    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        awaitingNext = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * A pooled Message with arg1 holding the track index and obj holding the current list.
     */
    private Message playInfo() {
        Message message = Message.obtain();
        message.arg1 = index;
        message.obj = current;
        return message;
    }

    private String sourceType() {
        return current == null ? null : current.origin;
    }

    /**
     * Reads current once. Returns null when no list is set, the index is out of range or the track
     * is null.
     */
    private String msgId() {
        MusicServiceBean bean = current;
        if (bean == null || index < 0 || index >= bean.song_list.size()) {
            return null;
        }
        PlayMusicBean track = bean.song_list.get(index);
        return track == null ? null : track.msgId;
    }

    private void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private final class PlayerBinder extends Binder implements MusicPlayerInterface {
        @Override
        public void sendCommand(final int code, final String json) {
            // Calls made on the main thread run at once, which is what lets a listener's NEXT
            // answer end the loop in onCompletion.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handleCommand(code, json);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleCommand(code, json);
                    }
                });
            }
        }

        @Override
        public Message getPlayInfo() {
            return playInfo();
        }

        @Override
        public void registerListener(MusicPlayerListener listener) {
            // Null and duplicate listeners (by equals) are ignored.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(MusicPlayerListener listener) {
            listeners.remove(listener);
        }
    }
}

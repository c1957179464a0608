/*
 * Drives the app's music service through MusicPlayerInterface and checks the EventBus events it
 * posts. The test registers itself as a subscriber around each test. It then sends PLAY with a
 * one-track list as JSON, then PAUSE and RESUME, waiting each time for MusicService.playState to
 * reach the expected state.
 */
package com.jalvevel.yiting.service;

import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private static final String URL = "http://127.0.0.1/audio/1.mp3";
    /**
     * Play and pause events in the order they arrive; each command here adds one.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MusicServicePlayEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(MusicServicePauseEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void playPauseResumeThroughThePlayerInterface() throws Exception {
        // The music service is requested only after the application reports ready.
        TestSupport.waitFor(() -> YitingApplication.ready);
        MusicPlayerInterface player = YitingApplication.getInstance().getMusicService();
        PlayMusicBean track = new PlayMusicBean();
        track.msgId = "m1";
        track.url = URL;
        MusicServiceBean list = new MusicServiceBean();
        list.origin = "TEST";
        list.song_list = new ArrayList<>();
        list.song_list.add(track);

        // PLAY takes the playlist as Gson JSON; PAUSE and RESUME take an empty payload.
        player.sendCommand(MusicService.PLAY, GsonUtil.getGson().toJson(list));
        TestSupport.waitFor(() -> MusicService.playState == MusicService.PLAY);
        assertEquals("m1", ((MusicServicePlayEvent) events.get(0)).msgId);
        // arg1 is 0 for this one-track list.
        assertEquals(0, player.getPlayInfo().arg1);

        player.sendCommand(MusicService.PAUSE, "");
        TestSupport.waitFor(() -> MusicService.playState == MusicService.PAUSE);
        assertEquals("m1", ((MusicServicePauseEvent) events.get(1)).msgId);

        player.sendCommand(MusicService.RESUME, "");
        TestSupport.waitFor(() -> MusicService.playState == MusicService.PLAY);
        // RESUME posts a second play event, making three in all.
        assertEquals(3, events.size());
    }
}

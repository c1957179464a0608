/*
 * Drives the replay screen for an ended live under Robolectric. Each test opens the listener room
 * for a live, follows the redirect it starts into EndedLiveRoomActivity, and reads rows of that
 * screen's XRecyclerView by data index. The tests cover the first load and its reuse from the
 * local store, load-more paging, queued playback of voice messages with a progress label, speed
 * cycling, navigation and server errors. setUp takes the StubServer from TestSupport and logs in
 * user 1 before each test. Several tests edit the server's seeded collections between steps, so
 * the order of steps inside a test matters.
 */
package com.jalvevel.yiting.live;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.MusicPlayerInterface;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.bean.MusicServiceBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EndedLiveRoomTest {
    /**
     * Track URL pattern filled in by String.format; 99 gives a track that is not among this room's
     * messages, used to make another source the one playing.
     */
    private static final String AUDIO = "http://127.0.0.1/audio/m%d.mp3";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
    }

    /** Opens the listener's room for the live and returns the intent it starts for an ended live. */
    private static Intent roomIntent(long liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomListenerPerspectiveActivity.class);
        intent.putExtra("LIVE_ID", Long.valueOf(liveId));
        ActivityController<LiveRoomListenerPerspectiveActivity> listener =
                Robolectric.buildActivity(LiveRoomListenerPerspectiveActivity.class, intent).setup();
        // A one-slot array lets the lambda keep the intent it polls for; waitFor repeats the check
        // until an activity start has been recorded.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        // For an ended live, the listener room hands off to the replay screen and finishes itself,
        // so both are checked before the intent is returned.
        assertEquals(EndedLiveRoomActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(listener.get().isFinishing());
        return started[0];
    }

    private static EndedLiveRoomActivity open(long liveId) {
        return Robolectric.buildActivity(EndedLiveRoomActivity.class, roomIntent(liveId)).setup().get();
    }

    private static XRecyclerView list(EndedLiveRoomActivity room) {
        return room.findViewById(R.id.ended_live_room_rv);
    }

    private static int shown(EndedLiveRoomActivity room) {
        // The XRecyclerView adapter counts a refresh header and a load-more footer beside the
        // data, so 14 adapter items mean 12 shown rows.
        return list(room).getAdapter().getItemCount() - 2;
    }

    private static View row(EndedLiveRoomActivity room, int index) {
        // Data index i sits at adapter position i + 1 behind the refresh header; scrolling first
        // makes a holder get bound before it is looked up.
        list(room).scrollToPosition(index + 1);
        TestSupport.waitFor(() -> list(room).findViewHolderForAdapterPosition(index + 1) != null);
        return list(room).findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(EndedLiveRoomActivity room, int index, int id) {
        return ((TextView) row(room, index).findViewById(id)).getText().toString();
    }

    private static void loadMore(EndedLiveRoomActivity room) {
        // Bringing the last data row into view and then reporting an idle scroll state is what
        // makes XRecyclerView check whether to load the next page.
        row(room, shown(room) - 1);
        list(room).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static Intent nextStarted() {
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void endedRoomShowsHeaderTipsAndMessagesFromServerThenFromStore() {
        EndedLiveRoomActivity room = open(1);
        // The twelve rows are the live's header row, the replay tip, then the messages, so message
        // n sits at index n + 1.
        TestSupport.waitFor(() -> shown(room) == 12);
        assertEquals("高血压的日常管理", text(room, 0, R.id.ended_live_name_tv));
        assertEquals("本课程已于2023-11-14 20:00开播", text(room, 0, R.id.ended_live_content_tv));
        assertEquals("直播已结束，以下是直播回放", text(room, 1, R.id.ended_live_content_tv));
        assertEquals("第1条消息", text(room, 2, R.id.ended_live_content_tv));
        assertEquals("[语音] 60″", text(room, 3, R.id.ended_live_content_tv));

        // With the first message gone from the server, the reopened screen still shows it and
        // twelve rows without any wait, so that page comes from what the earlier open stored; a
        // refresh keeps the count.
        server.seed("liveMessages").remove(0);
        EndedLiveRoomActivity again = open(1);
        assertEquals(12, shown(again));
        assertEquals("第1条消息", text(again, 2, R.id.ended_live_content_tv));
        list(again).refresh();
        assertEquals(12, shown(again));

        open(2);
        TestSupport.waitFor(() -> "该课程暂无内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadMoreAppendsAfterLastRowSavesAndEndsWithHint() {
        EndedLiveRoomActivity room = open(1);
        TestSupport.waitFor(() -> shown(room) == 12);
        loadMore(room);
        TestSupport.waitFor(() -> shown(room) == 14);
        assertEquals("第12条消息", text(room, 13, R.id.ended_live_content_tv));
        // The saved live for id 1 holds as many entries as the screen shows after the append.
        assertEquals(14, YitingApplication.getInstance().getDaoSession().getSavedLiveBeanDao().load(1L).getLiveData().size());
        loadMore(room);
        TestSupport.waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, shown(room));
    }

    @Test
    public void audioRowPlaysRoomAudioWithProgressUntilStopped() throws Exception {
        EndedLiveRoomActivity room = open(1);
        TestSupport.waitFor(() -> shown(room) == 12);
        row(room, 6).findViewById(R.id.ended_live_content_tv).performClick();
        TestSupport.waitFor(() -> text(room, 6, R.id.ended_live_progress_tv).equals("00:00/01:00"));
        MusicServiceBean playing = (MusicServiceBean) YitingApplication.getInstance().getMusicService().getPlayInfo().obj;
        // The room's three voice messages are queued together with the clicked one at position 1,
        // and the last-listened record for id 1 keeps the live's image and id.
        assertEquals(1, playing.position);
        assertEquals(3, playing.song_list.size());
        ListenerLiveAudioBean last = YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao().load(1L);
        assertEquals("http://127.0.0.1/bg/live1.png", last.getLiveLabel());
        assertEquals(Long.valueOf(1), last.getLiveId());

        // Moving the main looper past the 60-second track ends it: its label clears and the next
        // voice message, at row 9, takes over; after another 61 seconds the queue is done and row
        // 9 clears too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("", text(room, 6, R.id.ended_live_progress_tv));
        assertTrue(text(room, 9, R.id.ended_live_progress_tv).endsWith("/01:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("", text(room, 9, R.id.ended_live_progress_tv));
    }

    @Test
    public void speedCyclesWhileThisRoomPlaysOtherwiseHints() throws Exception {
        EndedLiveRoomActivity room = open(1);
        TestSupport.waitFor(() -> shown(room) == 12);
        TextView speed = room.findViewById(R.id.ended_live_speed_tv);
        speed.performClick();
        assertEquals("播放中才能设置倍速", ShadowToast.getTextOfLatestToast());

        row(room, 3).findViewById(R.id.ended_live_content_tv).performClick();
        TestSupport.waitFor(() -> MusicService.playState == MusicService.PLAY);
        // Each click moves to the next speed, wrapping from 2.0 to 0.7 and then back to 1.0.
        for (String label : new String[]{"1.25", "1.5", "2.0", "0.7", "1.0"}) {
            speed.performClick();
            assertEquals(label, speed.getText().toString());
        }

        MusicPlayerInterface player = YitingApplication.getInstance().getMusicService();
        MusicServiceBean other = new MusicServiceBean();
        other.origin = "AUDIO_SOURCE_MED_INFO";
        other.song_list = new ArrayList<>();
        other.song_list.add(new PlayMusicBean());
        other.song_list.get(0).url = String.format(AUDIO, 99);
        // Playing a track from another origin through the shared music service makes this room no
        // longer the current source, so the speed button refuses with a different toast.
        player.sendCommand(MusicService.PLAY, GsonUtil.getGson().toJson(other));
        speed.performClick();
        assertEquals("当前播放的不是本课程，无法设置倍速", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveDetailAndSpeakerPagesOpenErrorsShowAndExpiredTokenOpensLogin() {
        EndedLiveRoomActivity room = open(1);
        TestSupport.waitFor(() -> shown(room) == 12);
        row(room, 0).findViewById(R.id.ended_live_content_tv).performClick();
        Intent detail = nextStarted();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("LIVE_ID", 0));
        row(room, 5).findViewById(R.id.ended_live_name_tv).performClick();
        Intent home = nextStarted();
        assertEquals(OthersHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1L, home.getLongExtra("USER_ID", 0));

        // The redirect intent is taken before live 2 is removed from the server, so the replay
        // screen then asks for a live that no longer exists and shows the server's error toast.
        Intent gone = roomIntent(2);
        server.seed("lives").remove(1);
        Robolectric.buildActivity(EndedLiveRoomActivity.class, gone).setup();
        TestSupport.waitFor(() -> "会话不存在".equals(ShadowToast.getTextOfLatestToast()));

        // A new token for user 1 leaves the token the app holds out of date, so the next page
        // request sends the user to login and finishes the room.
        server.newToken(server.user(1));
        loadMore(room);
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(room.isFinishing());
    }
}

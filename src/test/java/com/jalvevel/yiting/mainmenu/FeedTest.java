/*
 * Exercises the home feed fragment and the other list fragments and pages of the main menu against
 * StubServer as user 1. It covers loading, paging, pull-to-refresh, empty and error states, row
 * taps that open pages, share popups, and audio play and pause. Fragments are hosted in a bare
 * FragmentActivity, rows are found by their visible text, and page launches are checked through
 * the next started activity and its extras. The helpers wait with waitFor, so each check polls
 * until asynchronous loading has settled.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.*;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonParser;
import com.jalvevel.yiting.*;
import com.jalvevel.yiting.dao.ListenerLiveAudioBeanDao;
import com.jalvevel.yiting.eda.main.EDADetailActivity;
import com.jalvevel.yiting.information.InformationDetailActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.*;
import com.jalvevel.yiting.mainmenu.live.*;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.service.MusicService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.jalvevel.yiting.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall window lets a whole page of rows be laid out, since rows are looked up by text among
 * attached views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedTest {
    /**
     * Given as a class name string, which opens accepts as well as a Class.
     */
    private static final String INFO = "com.jalvevel.yiting.information.InformationDetailActivity";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
    }

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The attention fragment gets an AttentionPresenter over the shared repository before it
        // is attached; the other fragments are hosted as they are.
        if (fragment instanceof AttentionSimilarToWeiboFragment) {
            new AttentionPresenter((AttentionSimilarToWeiboFragment) fragment, MainMenuRepository.getInstance(), activity);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Adding it hidden and then showing it in a second transaction puts the fragment through a
        // change from hidden to shown, as switching to its tab would.
        fm.beginTransaction().add(android.R.id.content, fragment).hide(fragment).commitNow();
        fm.beginTransaction().show(fragment).commitNow();
        return fragment;
    }

    private static AttentionSimilarToWeiboFragment feed() {
        AttentionSimilarToWeiboFragment feed = host(new AttentionSimilarToWeiboFragment());
        waitFor(() -> rows(feed) == 5);
        return feed;
    }

    private static XRecyclerView list(Fragment f) {
        return v(f, f instanceof AttentionSimilarToWeiboFragment ? R.id.attention_rv : R.id.plain_list_rv);
    }

    private static int rows(Fragment f) {
        // Besides XRecyclerView's refresh header and load-more footer, the attention adapter holds
        // one more item that is not data, so 8 items there mean 5 rows.
        return list(f).getAdapter().getItemCount() - (f instanceof AttentionSimilarToWeiboFragment ? 3 : 2);
    }

    private static <V extends View> V v(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static ArrayList<View> texts(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void shows(View root, String text) {
        waitFor(() -> !texts(root, text).isEmpty());
    }

    private static View row(Fragment f, String text) {
        // Takes the parent of the first matching view as the row, so the text view must sit
        // directly in the row layout.
        return (View) texts(f.getView(), text).get(0).getParent();
    }

    private static View in(Fragment f, String text, int id) {
        return row(f, text).findViewById(id);
    }

    private static String textOf(Fragment f, String text, int id) {
        return ((TextView) in(f, text, id)).getText().toString();
    }

    private static Bundle opens(View tapped, Object page) {
        // A null view skips the tap, for launches the code starts by itself, as with the expired
        // login.
        if (tapped != null) tapped.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        assertEquals(page instanceof Class ? ((Class<?>) page).getName() : page, started[0].getComponent().getClassName());
        return started[0].getExtras();
    }

    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void waitPlay(Fragment f, int id, int state, String text) {
        waitFor(() -> MusicService.playState == state && text.equals(textOf(f, "春季过敏", id)));
    }

    private static void loadMore(Fragment f, int expected) {
        // An idle scroll state starts the next page; the wait also needs the loading footer text
        // to be gone.
        list(f).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> rows(f) == expected && texts(f.getView(), "正在加载").isEmpty());
    }

    /** Pulls the list down from the row showing {@code on}, as a finger would. */
    private static void refresh(Fragment f, String on, String newest) {
        XRecyclerView list = list(f);
        // The gesture starts one pixel inside the row, in list coordinates, and each event moves
        // down a quarter of the list height: with a list 800 high, DOWN is at y, MOVE at y + 200
        // and UP at y + 400.
        int[] a = new int[2], b = new int[2];
        texts(f.getView(), on).get(0).getLocationInWindow(a);
        list.getLocationInWindow(b);
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}[i], a[0] - b[0] + 1, a[1] - b[1] + 1 + i * list.getHeight() / 4, 0));
        }
        // A refresh brings the list back to one page of five rows, and the newest item's text must
        // be present.
        waitFor(() -> rows(f) == 5 && !texts(f.getView(), newest).isEmpty() && texts(f.getView(), "正在刷新").isEmpty());
    }

    @Test
    public void feedPagesRefreshesAndShowsHeaderAndUnreadDot() {
        server.user(1).addProperty("unreadMsg", true);
        AttentionSimilarToWeiboFragment feed = feed();
        View dot = v(feed, R.id.unread_msg_dot);
        assertEquals(View.VISIBLE, v(feed, R.id.open_more_interest_layout).getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Six feeds give a page of five and one more.
        loadMore(feed, 6);
        // Giving f6 the latest createTime moves it into the first page, so its text must show
        // after the refresh.
        server.find("feeds", "feedId", "f6").addProperty("createTime", 1800000000000L);
        refresh(feed, "春季过敏", "我的第一条");

        opens(v(feed, R.id.attention_msg_tv), MainMsgActivity.class);
        assertEquals(View.GONE, dot.getVisibility());
        opens(v(feed, R.id.discover_more_interested_anchor_layout), PossibleInterestedUserActivity.class);
    }

    @Test
    public void feedErrorRetryEmptyAndExpiredLogin() {
        // An unparsable createTime makes the load fail into the error view; dropping that feed and
        // retrying loads normally.
        server.seed("feeds").get(0).getAsJsonObject().addProperty("createTime", "broken");
        AttentionSimilarToWeiboFragment feed = host(new AttentionSimilarToWeiboFragment());
        shows(feed.getView(), "网络不给力");
        server.seed("feeds").remove(0);
        v(feed, R.id.syn_exception_retry).performClick();
        waitFor(() -> rows(feed) == 5 && texts(feed.getView(), "网络不给力").isEmpty());

        // With every feed belonging to user 9 and the first anchor removed, the feed is empty and
        // the more-interest entry hides.
        server.seed("feeds").forEach(e -> e.getAsJsonObject().addProperty("userId", 9));
        server.seed("anchors").remove(0);
        AttentionSimilarToWeiboFragment empty = host(new AttentionSimilarToWeiboFragment());
        shows(empty.getView(), "暂无数据");
        waitFor(() -> v(empty, R.id.open_more_interest_layout).getVisibility() == View.GONE);

        // Logged in as user 99, the first request sends the app to login and finishes the hosting
        // activity.
        TestSupport.login(99);
        Fragment expired = host(new AttentionSimilarToWeiboFragment());
        opens(null, LoginWithVerifyCodeActivity.class);
        assertTrue(expired.getActivity().isFinishing());
    }

    @Test
    public void feedItemsOpenPagesShareAndRefreshInPlace() {
        AttentionSimilarToWeiboFragment feed = feed();
        int c = R.id.attention_content_tv;
        String t = "今天分享";
        // Each entry holds the text that picks the row, the view to tap, the page expected, the
        // extra key and its expected value.
        Object[][] pages = {{t, R.id.attention_nickname_tv, OthersHomeActivity.class, "USER_ID", 2L},
                {t, c, DynamicTxtActivity.class, "FEED_ID", "f1"},
                {t, R.id.attention_comment_tv, CommentDetailsActivity.class, "FEED_ID", "f1"},
                {"春季过敏", c, INFO, "INFORMATION_ID", "1"},
                {"糖尿病问答", c, LiveRoomListenerPerspectiveActivity.class, "LIVE_ID", 3L},
                {"我的EDA", c, EDADetailActivity.class, "COLLECT_STATUS", 1}};
        for (Object[] p : pages) assertEquals(p[4], opens(in(feed, (String) p[0], (int) p[1]), p[2]).get((String) p[3]));
        opens(in(feed, t, R.id.attention_report_tv), AttentionSimilarToWeiboReportActivity.class);
        // The row containing the forward prefix is f2; the forward entry in its menu passes the
        // whole feed item.
        in(feed, "转发：", R.id.attention_more_tv).performClick();
        Bundle forward = opens(popup(R.id.forward_layout), DynamicTxtForwardDetailActivity.class);
        assertEquals("f2", ((AttentionSimilarToWeiboResDto) forward.get("FORWARD_CONTENT")).feedId);
        in(feed, "糖尿病问答", R.id.attention_more_tv).performClick();
        Bundle course = opens(popup(R.id.share_layout), CourseShareActivity.class);
        assertEquals(3L, (long) ((CourseShareBean) course.get("COURSE_SHARE_BEAN")).getLiveId());
        in(feed, "春季过敏", R.id.attention_more_tv).performClick();
        popup(R.id.share_layout).performClick();
        // Sharing to a WeChat friend ends in the toast asking for the WeChat client.
        popup(R.id.ll_share_wechat_friend).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        server.find("feeds", "feedId", "f2").addProperty("commentCount", 4);
        // The event makes the f2 row reload in place, picking up the comment count just set on the
        // server.
        EventBus.getDefault().post(new RefreshAttentionHomePageItemEvent(2, "f2", null, null, null, null));
        waitFor(() -> "评论 4".equals(textOf(feed, "转发：", R.id.attention_comment_tv)));
    }

    @Test
    public void feedAudioPlaysThroughMusicServiceWithPlayIcon() {
        AttentionSimilarToWeiboFragment feed = feed();
        assertEquals("播放", textOf(feed, "春季过敏", R.id.attention_play_tv));
        in(feed, "春季过敏", R.id.attention_play_tv).performClick();
        waitPlay(feed, R.id.attention_play_tv, MusicService.PLAY, "暂停");
        // The play state and the pause label survive a pull-to-refresh of the list.
        refresh(feed, "春季过敏", "春季过敏");
        waitPlay(feed, R.id.attention_play_tv, MusicService.PLAY, "暂停");
        in(feed, "春季过敏", R.id.attention_play_tv).performClick();
        waitPlay(feed, R.id.attention_play_tv, MusicService.PAUSE, "播放");
    }

    @Test
    public void medInfoListPagesOpensPlaysAndRecords() {
        for (int i = 3; i <= 6; i++) {
            // These four items join the seeded ones to make six, so there is a page of five and
            // one more after load-more.
            server.seed("medInfos").add(new JsonParser().parse("{medInfoId:" + i + ",userId:2,title:'资讯',publishTime:" + i + "}"));
        }
        MedInfoListFragment list = host(MedInfoListFragment.newInstance());
        waitFor(() -> rows(list) == 5);
        loadMore(list, 6);
        Bundle detail = opens(texts(list.getView(), "春季过敏").get(0), INFO);
        assertEquals("1", detail.get("INFORMATION_ID"));
        // The detail page built from the same extras loads and shows the item's title.
        shows(Robolectric.buildActivity(InformationDetailActivity.class, new Intent().putExtras(detail)).setup().get()
                .getWindow().getDecorView(), "春季过敏防护");

        in(list, "春季过敏", R.id.med_info_play_tv).performClick();
        waitPlay(list, R.id.med_info_play_tv, MusicService.PLAY, "暂停");
        // Playing stores a single last-listened record for user 1 naming med info 1, and the
        // server marks a read on that item.
        assertEquals("1", YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao().queryBuilder()
                .where(ListenerLiveAudioBeanDao.Properties.UserId.eq(1L)).build().unique().getMedInfoId());
        waitFor(() -> server.find("medInfos", "medInfoId", 1).has("readNum"));
        refresh(list, "春季过敏", "春季过敏");
        waitPlay(list, R.id.med_info_play_tv, MusicService.PLAY, "暂停");
        in(list, "春季过敏", R.id.med_info_play_tv).performClick();
        waitPlay(list, R.id.med_info_play_tv, MusicService.PAUSE, "播放");

        while (server.seed("medInfos").size() > 0) server.seed("medInfos").remove(0);
        // After the collection is emptied, a newly hosted list shows the no-data text.
        shows(host(MedInfoListFragment.newInstance()).getView(), "暂无数据");
    }

    @Test
    public void tagCoursesPageWithBadgeAndPriceAndOpen() {
        MainSearchLiveFragment list = host(MainSearchLiveFragment.newInstance(1L));
        waitFor(() -> rows(list) == 5);
        // Prices show as free or as ¥ with the amount, and video courses get the round video
        // badge.
        assertEquals("免费", textOf(list, "糖尿病问答", R.id.course_price_tv));
        assertEquals("¥12", textOf(list, "心脏健康", R.id.course_price_tv));
        ImageView badge = (ImageView) in(list, "急救视频课", R.id.course_type_iv);
        assertEquals(R.drawable.course_type_video_round_label_icon, shadowOf(badge.getDrawable()).getCreatedFromResId());
        loadMore(list, 6);
        // Live 15 gets the latest createTime, so after the refresh its title shows in the first
        // page.
        server.find("lives", "liveId", 15).addProperty("createTime", 1800000000000L);
        refresh(list, "糖尿病问答", "血压音频课");

        assertEquals(3L, opens(row(list, "糖尿病问答"), LiveRoomListenerPerspectiveActivity.class).get("LIVE_ID"));
        // A live course opens the listener room, while an audio course opens the audio page.
        assertEquals(13L, opens(row(list, "睡眠音频课"), AnchorPerspectiveAudioActivity.class).get("LIVE_ID"));
    }

    @Test
    public void moreAnchorsOpenTheLiveRoom() {
        View root = Robolectric.buildActivity(MainMorePopAnchorActivity.class).setup().get().getWindow().getDecorView();
        shows(root, "听友二号");
        // Tapping an anchor opens that anchor's live room with both the live id and the user id.
        Bundle room = opens(texts(root, "听友二号").get(0), LiveRoomListenerPerspectiveActivity.class);
        assertEquals(3L, room.get("LIVE_ID"));
        assertEquals(2L, room.get("USER_ID"));
    }
}

/*
 * Robolectric tests for InformationDetailActivity against the StubServer, logged in as user 1. The
 * screen is opened with an article id and USER_ID 2. The helpers open the screen and treat a
 * non-empty title as loaded, read texts, check the next started activity, and reach views inside
 * the latest popup window or the WebView placed in web_container. The tests cover loading with its
 * empty, error and expired-login pages, the related lists and author link, following, the audio
 * bar, rewards, sharing, and scroll and back behaviour.
 */
package com.jalvevel.yiting.information;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.my.home.OthersHomeActivity;
import com.jalvevel.yiting.netcommon.constant.Config;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.service.MusicService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalvevel.yiting.TestSupport.login;
import static com.jalvevel.yiting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        login(1);
    }

    private static Activity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class)
                .putExtra("INFORMATION_ID", id).putExtra("USER_ID", 2L);
        return Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
    }

    private static Activity loaded(String id) {
        Activity activity = open(id);
        waitFor(() -> text(activity, R.id.info_title_tv).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Class<?> expected) {
        // The intent is consumed. When nothing was started, getComponent on null fails the test.
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View popup(int id) {
        // Always the most recently shown popup, so a lookup made after reopening finds the new
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static int icon(ImageView view) {
        // Icons are compared by the drawable's source resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static WebView web(Activity activity) {
        // The screen adds its WebView as the container's first child.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_container)).getChildAt(0);
    }

    @Test
    public void detailLoadsWithEmptyErrorAndLoginPages() {
        // Appends a deep copy of the seed's own rewards, so the two seeded rewards become four and
        // the third avatar gets filled. The copy is taken first, so the added entries are separate
        // objects.
        server.seed("medInfoRewards").addAll(server.seed("medInfoRewards").deepCopy());
        Activity activity = loaded("1");
        assertEquals("http://127.0.0.1/medinfo/1.html", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("春季过敏防护", text(activity, R.id.bar_title_tv));
        assertEquals("已收藏", text(activity, R.id.bar_right_tv));
        // One minute comes from the 60000 ms media info every audio URL gets in
        // TestYitingApplication.
        assertEquals("01:00", text(activity, R.id.duration_tv));
        assertNotNull(((ImageView) activity.findViewById(R.id.reward_avatar_three)).getDrawable());
        assertEquals("已关注", text(activity, R.id.info_focus_tv));

        login(2);
        Activity own = loaded("1");
        assertEquals(View.GONE, own.findViewById(R.id.lv_bar_title_mission_detail_layout).getVisibility());

        // No article has id 9, so the empty page shows, and sharing then opens no popup.
        Activity empty = open("9");
        waitFor(() -> "暂无数据".equals(text(empty, R.id.syn_exception_message)));
        empty.findViewById(R.id.info_share_tv).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        String api = System.getProperty("yiting.api");
        // Port 1 on the local host refuses connections, so the load fails with the network error
        // message.
        System.setProperty("yiting.api", "http://127.0.0.1:1/");
        Activity failed = open("1");
        waitFor(() -> "网络不给力，请稍后重试".equals(text(failed, R.id.syn_exception_message)));
        // The address is restored before retry, so the retried request reaches the server and the
        // error page hides.
        System.setProperty("yiting.api", api);
        failed.findViewById(R.id.syn_exception_retry).performClick();
        waitFor(() -> failed.findViewById(R.id.error_page_view).getVisibility() == View.GONE);

        login(99);
        Activity expired = open("1");
        waitFor(expired::isFinishing);
        started(LoginWithVerifyCodeActivity.class);
    }

    @Test
    public void relatedListsAndAuthorOpenTheirPages() {
        Activity activity = loaded("1");
        RecyclerView infos = activity.findViewById(R.id.related_info_rv);
        RecyclerView courses = activity.findViewById(R.id.hot_course_rv);
        // Waits for one related article and five courses, which arrive separately from the detail.
        waitFor(() -> infos.getChildCount() == 1 && courses.getAdapter().getItemCount() == 5);
        infos.getChildAt(0).performClick();
        Intent other = started(InformationDetailActivity.class);
        assertEquals("2", other.getStringExtra("INFORMATION_ID"));
        assertEquals("科学补钙", other.getStringExtra("INFORMATION_DETAIL_TITLE"));
        courses.getChildAt(0).performClick();
        Intent course = started(LiveRoomListenerPerspectiveActivity.class);
        assertEquals(15L, course.getLongExtra("LIVE_ID", 0));
        // USER_ID is the logged-in user, not the article's author.
        assertEquals(1L, course.getLongExtra("USER_ID", 0));
        activity.findViewById(R.id.info_author_tv).performClick();
        assertEquals(2L, started(OthersHomeActivity.class).getLongExtra("USER_ID", 0));
    }

    @Test
    public void followFlips() {
        Activity activity = loaded("1");
        TextView focus = activity.findViewById(R.id.info_focus_tv);
        // The article starts as followed (已关注), so the first tap unfollows and the second follows
        // again. The server's follows seed is checked in between.
        focus.performClick();
        waitFor(() -> "关注".contentEquals(focus.getText()));
        assertEquals(1, server.seed("follows").size());
        focus.performClick();
        waitFor(() -> "已关注".contentEquals(focus.getText()));
    }

    @Test
    public void playBarPlaysSeeksAndChangesSpeed() {
        Activity activity = loaded("1");
        ImageView play = activity.findViewById(R.id.play_iv);
        // Keeps tapping until MusicService reports PLAY. The poll stops at the first check that
        // sees PLAY, so no extra tap pauses it again.
        waitFor(() -> {
            play.performClick();
            return MusicService.playState == MusicService.PLAY;
        });
        waitFor(() -> icon(play) == R.drawable.information_detail_pause_icon && "01:00".equals(text(activity, R.id.duration_tv)));
        SeekBar bar = activity.findViewById(R.id.progress_seek_bar);
        // 30000 of the 60000 ms duration. onStopTrackingTouch is called as a user release would
        // call it, and that is when the seek applies, giving 00:30.
        bar.setProgress(30000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> "00:30".equals(text(activity, R.id.progress_time_tv)));
        ImageView speed = activity.findViewById(R.id.speed_iv);
        // Two taps from the starting speed reach the 1.5 icon.
        speed.performClick();
        speed.performClick();
        assertEquals(R.drawable.multi_speed_15_icon, icon(speed));
        play.performClick();
        waitFor(() -> icon(play) == R.drawable.information_detail_play_icon && MusicService.playState == MusicService.PAUSE);
    }

    @Test
    public void rewardIsRecordedAndListed() {
        Activity activity = loaded("1");
        activity.findViewById(R.id.info_reward_tv).performClick();
        // The second price button and then confirm; the success toast arrives after the server
        // call.
        popup(R.id.information_appreciate_price_rb_2).performClick();
        popup(R.id.open_reward_page_btn).performClick();
        waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.info_reward_more_tv).performClick();
        // The started intent is reused, so the list opens with the extras the detail screen
        // passed.
        Activity list = Robolectric.buildActivity(InformationRewardListActivity.class,
                started(InformationRewardListActivity.class)).setup().get();
        // The new reward heads the list, with the second button's amount shown as 10.00.
        waitFor(() -> text(list, R.id.plain_content_tv).startsWith("听友一号  10.00元\n"));
    }

    @Test
    public void rewardAmountRules() {
        Activity activity = loaded("1");
        activity.findViewById(R.id.info_reward_tv).performClick();
        RadioButton first = (RadioButton) popup(R.id.information_appreciate_price_rb_1);
        assertEquals("2元", first.getText().toString());
        first.performClick();
        popup(R.id.information_appreciate_price_rb_4).performClick();
        // The two price rows are separate RadioGroups, yet picking the fourth button clears the
        // first, so one selection holds across rows. Clearing row two then leaves none selected.
        assertFalse(first.isChecked());
        ((RadioGroup) popup(R.id.information_appreciate_price_line_two_rg)).clearCheck();
        popup(R.id.open_reward_page_btn).performClick();
        assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());
        // Empty, a lone dot and 0 are rejected, 250 is over the 200 limit, and 199.5 succeeds.
        String[][] cases = {{"", "请输入正确的金额"}, {".", "请输入正确的金额"}, {"0", "请输入正确的金额"}, {"250", "打赏金额不能超过200元"}, {"199.5", "打赏成功"}};
        for (String[] c : cases) {
            activity.findViewById(R.id.info_reward_tv).performClick();
            // The popup is rebuilt on each open, so custom entry is switched on every round.
            popup(R.id.switch_other_price_tv).performClick();
            ((TextView) popup(R.id.information_appreciate_price_et)).setText(c[0]);
            popup(R.id.open_reward_page_btn).performClick();
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The two seeded rewards plus the single successful 199.5 case; the server stores the
        // amount with two decimals.
        assertEquals(3, server.seed("medInfoRewards").size());
        assertNotNull(server.find("medInfoRewards", "money", "199.50"));
    }

    private static void share(Activity activity, int target) {
        activity.findViewById(R.id.info_share_tv).performClick();
        popup(target).performClick();
    }

    @Test
    public void shareOrInstallHint() {
        Activity activity = loaded("1");
        // With no client packages installed, each target shows an install hint. The first two
        // targets need one client and the third needs another.
        int[] targets = {R.id.ll_share_wechat_friend, R.id.ll_share_wechat_community, R.id.ll_share_weibo};
        for (int i = 0; i < 3; i++) {
            share(activity, targets[i]);
            assertEquals(i < 2 ? "请先安装微信客户端" : "请先安装微博客户端", ShadowToast.getTextOfLatestToast());
        }
        for (String app : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Registers the packages with Robolectric's package manager, so the screen's installed
            // check passes.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // The share link is the configured base, then article id 1, then platform=2.
        String link = Config.getShareMedinfoUrl() + "1?platform=2";
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        for (int i = 0; i < 3; i++) {
            share(activity, targets[i]);
            assertEquals(platforms[i], ShareAction.getLastShared().getPlatform());
        }
        // The share text is 推荐, the title, |, the author's name, a second line, then the link.
        assertEquals("推荐 春季过敏防护 | 听友二号\n（分享自 @医听）" + link, ShareAction.getLastShared().getText());
    }

    @Test
    public void backAndToTop() {
        // A small screen makes the content taller than the scroll view, so a 200 px scroll is
        // possible.
        RuntimeEnvironment.setQualifiers("+w320dp-h240dp");
        Activity activity = loaded("1");
        View scroll = activity.findViewById(R.id.scroll_view);
        waitFor(() -> { // scrolls that far once the related lists have arrived
            scroll.scrollTo(0, 200);
            return scroll.getScrollY() == 200;
        });
        activity.findViewById(R.id.info_to_top_tv).performClick();
        // Checked without waiting, so the jump to the top is immediate.
        assertEquals(0, scroll.getScrollY());

        // Two history entries let the WebView go back, so the bar's back button steps back a page
        // instead of finishing. With one entry left, back then finishes the screen.
        shadowOf(web(activity)).pushEntryToHistory("http://127.0.0.1/medinfo/1.html");
        shadowOf(web(activity)).pushEntryToHistory("http://127.0.0.1/medinfo/1-more.html");
        activity.findViewById(R.id.bar_back_btn).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives MainMenuActivity as user 1 through several flows: starting on the home tab and switching
 * tabs, and the centre button that replays, pauses and resumes the last-listened audio. It also
 * covers the button's long press, a sticky share event, push and chat setup, the double back press
 * and the entries on the my tab. One ActivityController is kept, so each new start, and tearDown,
 * pauses, stops and destroys the previous activity first. Tests that need last-listened audio call
 * record before starting or clicking.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.*;
import com.jalvevel.yiting.information.InformationDetailActivity;
import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.mainmenu.data.bean.*;
import com.jalvevel.yiting.mainmenu.live.AnchorPerspectiveAudioActivity;
import com.jalvevel.yiting.my.home.SelfHomeActivity;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.*;

import cn.jpush.android.api.JPushInterface;
import cn.leancloud.chatkit.LCChatKit;

import static android.os.Looper.getMainLooper;
import static com.jalvevel.yiting.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private static final String URL = "http://127.0.0.1/audio/medinfo1.mp3";
    /**
     * The centre play button; TABS lists the four tab labels in tab order, matching the index
     * tab() takes.
     */
    private static final int CENTRE = R.id.home_menu_live_list_iv;
    private static final int[] TABS = {R.id.home_menu_live_tv, R.id.home_menu_discover_tv, R.id.home_menu_eda_tv, R.id.home_menu_mine_tv};
    private ActivityController<MainMenuActivity> controller;

    @Before
    public void setUp() {
        server();
        login(1);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainMenuActivity start(Intent intent) {
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
        return controller.get();
    }

    private TextView text(String text) {
        ArrayList<View> found = new ArrayList<>();
        controller.get().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches text inside a longer label, so only a shown view with
        // exactly this text is returned, and null if there is none.
        for (View v : found) if (v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        return null;
    }

    private void shows(String text) {
        waitFor(() -> text(text) != null);
    }

    private void tab(int selected) {
        // Running pending main-looper tasks first lets a tab switch finish before the colours are
        // read; the selected tab must be blue and the others gray.
        idle(0);
        for (int i = 0; i < 4; i++) {
            assertEquals(controller.get().getColor(i == selected ? R.color.home_menu_txt_color_blue : R.color.home_menu_txt_color_gray),
                    ((TextView) view(TABS[i])).getCurrentTextColor());
        }
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private static Intent opened(Class<?> page) {
        // Takes the next started activity without waiting, so the launch must already have
        // happened.
        Intent intent = nextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void record(String origin) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(Uri.parse("content://cover"), new ByteArrayInputStream(png.toByteArray()));
        ListenerLiveAudioBean bean = new ListenerLiveAudioBean();
        bean.setId(1L);
        bean.setAudioOrigin(origin);
        bean.setOwnerId(2L);
        bean.setLiveLabel("content://cover");
        bean.setMedInfoId("1");
        bean.setCourseId(11L);
        PlayMusicBean track = new PlayMusicBean();
        track.msgId = "1";
        track.url = URL;
        bean.setAudioData(Collections.singletonList(track));
        // insertOrReplace on id 1 means a later call overwrites the earlier record.
        YitingApplication.getInstance().getDaoSession().getListenerLiveAudioBeanDao().insertOrReplace(bean);
    }

    @Test
    public void startOnHomeTabAndSwitchTabs() {
        MainMenuActivity activity = start(null);
        shows("糖尿病问答");
        tab(0);
        // Starting stores CURRENT_VERSION, here 1.0.
        assertEquals("1.0", PreferenceUtils.get(activity, "CURRENT_VERSION", ""));
        click(R.id.home_menu_discover_ll);
        shows("春季过敏防护");
        tab(1);
        click(R.id.home_menu_eda_ll);
        shows("听友二号");
        tab(2);
        click(R.id.home_menu_mine_ll);
        // Recreating the activity keeps the my tab selected.
        controller.recreate();
        tab(3);
        click(R.id.home_menu_live_ll);
        tab(0);
        text("外科").performClick();
        shows("暂无数据");
        text("更多主播").performClick();
        opened(MainMorePopAnchorActivity.class);

        // With the publish-success extra, the activity starts on the EDA tab rather than home;
        // pausing and resuming after going home keeps home.
        start(new Intent(controller.get(), MainMenuActivity.class).putExtra("FROM_PUBLISH_SUCCESS", "FROM_PUBLISH_SUCCESS"));
        tab(2);
        click(R.id.home_menu_live_ll);
        controller.pause().resume();
        tab(0);
    }

    @Test
    public void centreButtonReplaysPausesResumes() {
        start(null);
        View bg = view(R.id.home_menu_live_list_bg);
        click(CENTRE);
        // With no record saved, the button only toasts.
        assertEquals("你还没有收听过任何音频", ShadowToast.getTextOfLatestToast());
        record("AUDIO_SOURCE_MED_INFO");
        click(CENTRE);
        // Playing starts an animation and sets the recorded cover as a rounded background; pausing
        // clears the animation.
        waitFor(() -> MusicService.playState == MusicService.PLAY && bg.getAnimation() != null && bg.getBackground() instanceof RoundedBitmapDrawable);
        click(CENTRE);
        waitFor(() -> MusicService.playState == MusicService.PAUSE && bg.getAnimation() == null);
        click(CENTRE);
        waitFor(() -> MusicService.playState == MusicService.PLAY && bg.getAnimation() != null);
    }

    @Test
    public void longPressOpensAudioPage() {
        record("AUDIO_SOURCE_COURSE_AUDIO");
        start(null);
        view(CENTRE).performLongClick();
        // For a course-audio origin, the page gets the record's courseId as LIVE_ID and its
        // ownerId as USER_ID.
        Intent course = opened(AnchorPerspectiveAudioActivity.class);
        assertEquals(11L, course.getLongExtra("LIVE_ID", 0));
        assertEquals(2L, course.getLongExtra("USER_ID", 0));

        record("AUDIO_SOURCE_MED_INFO");
        start(null);
        click(CENTRE);
        waitFor(() -> MusicService.playState == MusicService.PLAY);
        view(CENTRE).performLongClick();
        // For a med-info origin, the long press opens the information page with the record's
        // medInfoId.
        assertEquals("1", opened(InformationDetailActivity.class).getStringExtra("INFORMATION_ID"));
    }

    @Test
    public void shareEventOpensPageOnce() {
        JalvevelShareEvent user = new JalvevelShareEvent();
        user.passUserId = 1L;
        user.shareOrigin = "SHARE_ORIGIN_USER";
        EventBus.getDefault().postSticky(user);
        start(null);
        // Half a second on the main looper lets the sticky event be delivered; passUserId 1 is the
        // logged-in user, so the self home page opens, and the second start opens nothing, so the
        // event is handled once.
        idle(500);
        assertEquals(1L, opened(SelfHomeActivity.class).getLongExtra("USER_ID", 0));
        start(null);
        idle(500);
        assertNull(nextStartedActivity());
    }

    @Test
    public void recentAudioSetsAliasAndOpensChat() {
        JPushInterface.setAlias(null, 0, null);
        record("AUDIO_SOURCE_MED_INFO");
        start(null);
        // The push alias and the chat client id both read 1, and push keeps running until
        // JPUSH_ENABLE_FLAG is set false and the activity is started again.
        assertEquals("1", JPushInterface.getAlias());
        assertFalse(JPushInterface.isPushStopped(null));
        assertEquals("1", LCChatKit.getInstance().getClient().getClientId());
        PreferenceUtils.put(controller.get(), "JPUSH_ENABLE_FLAG", false);
        start(null);
        assertTrue(JPushInterface.isPushStopped(null));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainMenuActivity activity = start(null);
        activity.onBackPressed();
        // The first press only toasts; the second broadcasts LOGOUT_FLAG and finishes, with
        // idle(0) running any posted work before the broadcast is read.
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle(0);
        assertEquals(com.jalvevel.yiting.netcommon.constant.Config.LOGOUT_FLAG,
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myTabShowsNicknameAndOpensScreens() {
        MainMenuActivity activity = start(null);
        click(R.id.home_menu_mine_ll);
        shows("听友一号");
        // Class names under com.jalvevel.yiting.my, in the same order as the my_main_entries
        // strings; the three UserVerify entries differ only by origin.
        String[] pages = ("userinfo.UserInfo setting.UserSetting certificate.CertificateHome certificate.UserEnterpriseCertification"
                + " certificate.UserInstitutionalCertification privacy.UserPrivacy home.SelfHome account.WithdrawCash"
                + " certificate.UserVerify certificate.UserVerify certificate.UserVerify").split(" ");
        String[] origins = {"LIVE", "EDA", "MED_INFO"};
        String[] names = activity.getResources().getStringArray(R.array.my_main_entries);
        for (int i = 0; i < pages.length; i++) {
            text(names[i]).performClick();
            Intent opened = nextStartedActivity();
            assertEquals("com.jalvevel.yiting.my." + pages[i] + "Activity", opened.getComponent().getClassName());
            // Only the last three entries carry VERIFY_ORIGIN: i = 9 gives origins[1], so
            // VERIFY_FROM_EDA.
            assertEquals(i < 8 ? null : "VERIFY_FROM_" + origins[i - 8], opened.getStringExtra("VERIFY_ORIGIN"));
        }
    }
}

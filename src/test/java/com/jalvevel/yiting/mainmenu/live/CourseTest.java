/*
 * Drives course creation end to end under Robolectric, against a stub server with user 1 logged
 * in. Before each test a fresh CreateCourseActivity form opens. The tests fill it through its
 * sub-pages (background, type, labels, details, albums) and hand each page's result intent back to
 * the form themselves. A publish is checked by reading the stored live record from the server and,
 * in the first test, by finding the course on the home page. Every activity opened through open or
 * reopen goes into one list, which tearDown closes. The last test covers the course share page on
 * its own.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.mainmenu.MainMenuActivity;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelSelectEvent;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.StorageUtils;
import com.jalvevel.yiting.view.ConfirmDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * The title-bar view that each page here uses as its confirm or publish button.
     */
    private static final int RIGHT = R.id.lv_bar_title_mission_detail_layout;
    /**
     * Controllers of every activity a test opened, in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StubServer server;
    private CreateCourseActivity form;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
        form = open(CreateCourseActivity.class, null);
    }

    @After
    public void tearDown() {
        // Each opened activity is paused, stopped and destroyed so that none outlives its test.
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        opened.add(Robolectric.buildActivity(type, intent).setup());
        return type.cast(opened.get(opened.size() - 1).get());
    }

    /** Opens a page, leaves it before its requests answer and comes back. */
    private <T extends Activity> T reopen(Class<T> type, Intent intent) {
        opened.add(Robolectric.buildActivity(type, intent).create().start().resume().pause().resume().visible());
        return type.cast(opened.get(opened.size() - 1).get());
    }

    /** Waits for a view: by id, or the first showing the text. */
    private static View find(Activity activity, Object idOrText) {
        ArrayList<View> found = new ArrayList<>();
        // The text search appends every match to found, so the view returned is the first match in
        // view order.
        TestSupport.waitFor(() -> {
            if (idOrText instanceof Integer) found.add(activity.findViewById((Integer) idOrText));
            else activity.getWindow().getDecorView().findViewsWithText(found, (String) idOrText, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Taps the view {@link #find} finds; returns the activity it started, if any. */
    private static Intent tap(Activity activity, Object idOrText) {
        find(activity, idOrText).performClick();
        // Idling the main looper runs whatever the click posted, so an activity started from a
        // posted task is already recorded when the next started intent is read.
        shadowOf(activity.getMainLooper()).idle();
        return TestSupport.nextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void result(Activity activity, Intent request, Intent data) {
        // The result arrives as RESULT_OK, so a test can pair the request intent from tap with the
        // result intent of a page it opened itself.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static Intent picture() throws IOException {
        // Each call makes a new empty file, so every picked picture has its own file URI.
        return new Intent().setData(Uri.fromFile(File.createTempFile("pic", ".png")));
    }

    private static void label() {
        // Reports a selection of one label with id 2, the way the label pages do; the published
        // tagIds then read "2".
        EventBus.getDefault().post(new CourseLabelSelectEvent(Collections.singletonList(new CourseLabelResDto(2L, "外科"))));
    }

    private static String fields(JsonObject course, String... names) {
        StringBuilder values = new StringBuilder();
        // A JSON null becomes the word null through StringBuilder.append of a null String, so a
        // free course without a password reads "null 0 0"; each named field must be present in the
        // record.
        for (String name : names) values.append(course.get(name).isJsonNull() ? null : course.get(name).getAsString()).append(' ');
        return values.toString().trim();
    }

    private void fillRequired() throws IOException {
        type(form, R.id.course_title_et, "高血压课程");
        CreateCourseFragment fragment = (CreateCourseFragment) form.getSupportFragmentManager().findFragmentById(R.id.create_course_container);
        // Title, start time and cover are what the publish check asks for before it asks for a
        // label, as the second test shows.
        fragment.showSelectStartTime("2030-01-02 20:30");
        fragment.onActivityResult(401, Activity.RESULT_OK, picture());
    }

    private JsonObject publish() {
        form.findViewById(RIGHT).performClick();
        // Publishing finishes the form, and the anchor-room start is read only after that.
        TestSupport.waitFor(form::isFinishing);
        Intent anchor = TestSupport.nextStartedActivity();
        assertEquals(LiveRoomAnchorPerspectiveActivity.class.getName(), anchor.getComponent().getClassName());
        // The record is looked up by the live id the anchor room was started with, so the match
        // also shows that the form got that id back from the server.
        return server.find("lives", "liveId", anchor.getLongExtra("LIVE_ID", 0));
    }

    private Dialog password(String pwd) {
        ((CompoundButton) form.findViewById(R.id.pwd_switch)).setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.live_set_pwd_et)).setText(pwd);
        // A null password presses cancel; an empty string still presses confirm, which the first
        // test uses for the empty-password refusal.
        dialog.findViewById(pwd == null ? R.id.live_set_pwd_cancel_btn : R.id.live_set_pwd_confirm_btn).performClick();
        return dialog;
    }

    @Test
    public void publishSendsTheFormAndOpensTheAnchorRoom() throws IOException {
        Intent request = tap(form, R.id.course_bg_iv);
        Activity page = open(CreateLiveSetBgActivity.class, request);
        ViewGroup backgrounds = page.findViewById(R.id.live_bg_list);
        // The background list is filled from the server; picking child 1 makes backgroundUrl end
        // in course2.png.
        TestSupport.waitFor(() -> backgrounds.getChildCount() == 3);
        backgrounds.getChildAt(1).performClick();
        result(form, request, shadowOf(page).getResultIntent());
        tap(form, R.id.course_cover_iv);
        // The cover button opens a popup, and its album entry starts the picker that the picture
        // result answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_choose_album_tv).performClick();
        result(form, TestSupport.nextStartedActivity(), picture());
        tap(form, R.id.start_time_tv);
        // The start time is confirmed through two dialogs in turn; idling after each click lets
        // the next dialog appear before it is fetched as the latest one.
        for (int i = 0; i < 2; i++) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(form.getMainLooper()).idle();
        }
        request = tap(form, R.id.course_type_tv);
        page = open(CreateLiveSetTypeActivity.class, request);
        // Charge type with price 30 and scale 10, which come back in the published record.
        tap(page, R.id.live_type_charge_rb);
        type(page, R.id.live_price_et, "30");
        type(page, R.id.live_scale_et, "10");
        tap(page, RIGHT);
        result(form, request, shadowOf(page).getResultIntent());
        assertEquals("收费", text(form, R.id.course_type_tv));
        type(form, R.id.course_title_et, "高血压课程");
        label();
        // An empty password keeps the dialog open and shows a toast; 8888 closes it.
        assertTrue(password("").isShowing());
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(password("8888").isShowing());

        // The start time is sent in the same text the form shows.
        String startTime = text(form, R.id.start_time_tv);
        JsonObject course = publish();
        assertEquals("高血压课程 http://127.0.0.1/bg/course2.png 2 30 10 8888 " + startTime,
                fields(course, "title", "backgroundUrl", "tagIds", "price", "scale", "pwd", "startTime"));
        assertTrue(course.get("coverUrl").getAsString().endsWith(".png"));
        MainMenuActivity home = open(MainMenuActivity.class, null);
        // The published course is listed under its label on the home page, and clicking its row
        // opens the same live id.
        tap(home, "外科");
        ((View) find(home, "高血压课程").getParent()).performClick();
        assertEquals(course.get("liveId").getAsLong(), TestSupport.nextStartedActivity().getLongExtra("LIVE_ID", 0));
    }

    @Test
    public void publishChecksTheFormAndBackAsksOnce() throws IOException {
        // With nothing filled, the first hint asks for a title; once "课" is typed, the next hint
        // asks for a start time.
        for (String hint : new String[]{"请输入课程标题", "请选择开课时间"}) {
            tap(form, RIGHT);
            assertEquals(hint, ShadowToast.getTextOfLatestToast());
            type(form, R.id.course_title_et, "课");
        }
        fillRequired();
        tap(form, RIGHT);
        assertEquals("请选择课程标签", ShadowToast.getTextOfLatestToast());

        // Back is pressed twice, once by the system and once by the bar button, yet only one
        // ConfirmDialog fragment exists; cancelling it keeps the form open.
        form.onBackPressed();
        shadowOf(form.getMainLooper()).idle();
        tap(form, R.id.bar_back_btn);
        assertEquals(1, form.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialog).count());
        ((ConfirmDialog) form.getSupportFragmentManager().findFragmentByTag("createCourseTag")).getDialog()
                .findViewById(R.id.confirm_dialog_cancel).performClick();
        assertFalse(form.isFinishing());

        label();
        password("8888");
        ((CompoundButton) form.findViewById(R.id.pwd_switch)).setChecked(false);
        // The password is set, then the switch is turned off, then a second switch-on is
        // cancelled; the switch stays off and the course is sent free with no password.
        password(null);
        assertFalse(((CompoundButton) form.findViewById(R.id.pwd_switch)).isChecked());
        assertEquals("null 0 0", fields(publish(), "pwd", "price", "scale"));
    }

    @Test
    public void firstLevelLabelsReturnToTheForm() {
        Activity page = reopen(CreateCourseAddLabelActivity.class, tap(form, R.id.course_label_tv));
        tap(page, RIGHT);
        assertEquals("请选择课程标签", ShadowToast.getTextOfLatestToast());
        // Trace: 外科, 儿科 and 妇产科 fill the three places, 养生 is refused with the limit toast, a
        // second tap on 儿科 drops it, and 养生 then fits, giving 外科 妇产科 养生.
        for (String name : new String[]{"外科", "儿科", "妇产科", "养生", "儿科", "养生"}) {
            tap(page, name);
        }
        assertEquals("最多选择3个标签", ShadowToast.getTextOfLatestToast());
        tap(page, RIGHT);
        assertEquals("外科 妇产科 养生", text(form, R.id.course_label_tv));
        assertTrue(page.isFinishing());
    }

    @Test
    public void secondaryLabelsReturnWithTheirFirstLevelLabels() throws IOException {
        Activity page = open(CreateCourseAddLabelActivity.class, tap(form, R.id.course_label_tv));
        tap(page, "内科");
        // With 内科 chosen, confirm opens the secondary page instead of returning, and the test
        // takes that page's intent from it.
        Activity second = reopen(CreateCourseAddSecondaryLabelActivity.class, tap(page, RIGHT));
        tap(second, "消化内科");
        tap(second, RIGHT);
        // Confirming on the secondary page closes both label pages at once.
        assertTrue(second.isFinishing() && page.isFinishing());
        assertEquals("内科", text(form, R.id.course_label_tv));
        fillRequired();
        // The first-level id 1 and the secondary id 102 are sent in separate fields.
        assertEquals("1 102", fields(publish(), "tagIds", "secondaryTagIds"));
    }

    @Test
    public void detailsReturnToTheFormAndAreSent() throws IOException {
        Activity page = open(CreateCourseSetDetailActivity.class, tap(form, R.id.course_detail_tv));
        type(page, R.id.detail_introduce_et, "介绍");
        // The blank line between the two outline lines is dropped: reopening details passes two
        // entries, and the record joins them with one newline.
        type(page, R.id.detail_outline_et, "第一讲\n\n第二讲");
        result(page, tap(page, R.id.detail_pictures_tv), picture());
        assertEquals("介绍图片：1张（点击添加）", text(page, R.id.detail_pictures_tv));
        tap(page, RIGHT);
        assertTrue(page.isFinishing());

        assertEquals("[第一讲, 第二讲]", tap(form, R.id.course_detail_tv).getStringArrayListExtra("LIVE_INTRODUCE_OUTLINE_LIST").toString());
        fillRequired();
        label();
        JsonObject course = publish();
        assertEquals("介绍 第一讲\n第二讲", fields(course, "introduce", "outlines"));
        assertEquals(1, course.get("introduceImgs").getAsJsonArray().size());
    }

    @Test
    public void albumListHandsTheChosenAlbumBack() {
        Activity page = open(CreateCourseSetDetailActivity.class, tap(form, R.id.course_detail_tv));
        Intent request = tap(page, R.id.detail_album_tv);
        CreateCourseSetAlbumActivity albums = open(CreateCourseSetAlbumActivity.class, request);
        // The album page's list is the root view of its fragment; position 1 is the second of the
        // two albums the server returns.
        ListView list = (ListView) albums.getSupportFragmentManager().findFragmentById(R.id.create_course_set_album_container).getView();
        TestSupport.waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        result(page, request, shadowOf(albums).getResultIntent());
        assertEquals("儿童健康", text(page, R.id.detail_album_tv));
    }

    /**
     * Taps a share button and describes the last ShareAction: its platform, then for an image
     * whether its bitmap exists or else the media URL, then the music target URL or nothing, so an
     * image share ends in "true " with a trailing space.
     */
    private static String share(Activity page, int id) {
        tap(page, id);
        ShareAction action = ShareAction.getLastShared();
        UMImage image = action.getMedia() instanceof UMImage ? (UMImage) action.getMedia() : null;
        String target = action.getMedia() instanceof UMusic ? ((UMusic) action.getMedia()).getmTargetUrl() : "";
        return action.getPlatform() + " " + (image != null ? image.asBitmap() != null : action.getMedia().toUrl()) + " " + target;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterSharesAndRecordsRewardedShares() {
        RuntimeEnvironment.setQualifiers("+h720dp"); // a poster tall enough to hold the QR code
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StorageUtils.ROOT_PATH));
        Intent intent = new Intent(form, CourseShareActivity.class).putExtra("COURSE_SHARE_BEAN",
                new CourseShareBean(3L, "糖尿病问答", "", "听友二号", "", "http://a/3.mp3", 7L, 1.5));
        Activity page = open(CourseShareActivity.class, intent);
        ViewGroup backgrounds = page.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> backgrounds.getChildCount() == 3 && page.findViewById(R.id.qr_image).getTag() != null);
        assertEquals("成功邀请好友，赚取1.5元奖学金 糖尿病问答 医听，听见医学的声音", text(page, R.id.reward_text) + " "
                + text(page, R.id.share_title_tv) + " " + text(page, R.id.share_remark_tv));
        backgrounds.getChildAt(2).performClick();
        TestSupport.waitFor(() -> backgrounds.getChildAt(2).isSelected());
        tap(page, R.id.share_wei_bo_tv);
        // Before either package is installed, the share stops at an install toast.
        assertEquals("请先安装微博客户端", ShadowToast.getTextOfLatestToast());

        for (String pkg : new String[]{"com.sina.weibo", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(page.getPackageManager()).installPackage(info);
        }
        // The same URL, with salerId=7 and platform=2, goes with each share of this course below.
        String url = System.getProperty("yiting.api") + "share/live/3?salerId=7&platform=2";
        assertEquals("SINA true ", share(page, R.id.share_wei_bo_tv));
        assertEquals("推荐 糖尿病问答 | 听友二号\n（分享自 @医听）" + url, ShareAction.getLastShared().getText());
        assertEquals("WEIXIN_CIRCLE " + url + " ", share(page, R.id.share_moments_link_tv));
        assertEquals("WEIXIN true ", share(page, R.id.share_we_chat_pic_tv));
        View qr = page.findViewById(R.id.qr_image);
        Rect box = new Rect(0, 0, qr.getWidth(), qr.getHeight());
        ((ViewGroup) page.findViewById(R.id.share_view)).offsetDescendantRectToMyCoords(qr, box);
        int centre = ((UMImage) ShareAction.getLastShared().getMedia()).asBitmap().getPixel(box.centerX(), box.centerY());
        // The centre pixel must lie within a summed channel distance under 16 of red 0, green 0xA2
        // and blue 0xEA; the failure message shows the pixel in hex.
        assertTrue(Integer.toHexString(centre), Color.red(centre) + Math.abs(Color.green(centre) - 0xA2) + Math.abs(Color.blue(centre) - 0xEA) < 16);
        assertEquals("WEIXIN http://a/3.mp3 " + url, share(page, R.id.share_we_chat_audio_tv));
        // The four shares above leave four share records on the server.
        TestSupport.waitFor(() -> server.seed("courseShares").size() == 4);

        // The same intent is reused with a bean that has no saler id and a zero reward.
        Activity unpaid = open(CourseShareActivity.class, intent.putExtra("COURSE_SHARE_BEAN", new CourseShareBean(3L, "", "", "", "", "", null, 0)));
        assertEquals("", text(unpaid, R.id.reward_text));
        assertTrue(share(unpaid, R.id.share_we_chat_link_tv).endsWith("share/live/3?platform=2 "));
        tap(unpaid, R.id.share_close_tv);
        assertTrue(unpaid.isFinishing());
        // This share without a saler id adds no record.
        assertEquals(4, server.seed("courseShares").size());

        // A page opened with no bean still shows its default remark.
        Activity bare = open(CourseShareActivity.class, new Intent(form, CourseShareActivity.class)); // no course bean
        assertEquals("医听，听见医学的声音", text(bare, R.id.share_remark_tv));
    }
}

/*
 * Robolectric tests of the profile screen, UserInfoActivity, against a StubServer. Before each
 * test, setUp signs in as user 1 and adds avatar, sex, company, duty and remark to that user's
 * server record, and open() waits until the screen has shown the loaded profile. The tests drive
 * the screen through its views and replay child screens and camera or album results by hand. They
 * then check the views and the same server record, which changes in place when the app saves. One
 * test calls UserInfoPresenterImpl directly to check its validation order and gender codes.
 */
package com.jalvevel.yiting.my.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.data.bean.ReviseSelfInfoEvent;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * Obtained from TestSupport; the last part of the album test uses it to issue a new token for
     * the user before saving again.
     */
    private StubServer server;
    /**
     * Server-side record of user 1, read back after a save to see what the app sent.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Signs in as user 1, the record that user holds, before any screen opens.
        TestSupport.login(1);
        user = server.user(1);
        // The avatar URL is the yiting.api system property plus avatar/1.jpg.
        // profileShowsServerData checks that a Glide request was started for it, and the album
        // test waits for it to load.
        user.addProperty("avatar", System.getProperty("yiting.api") + "avatar/1.jpg");
        // Sex is stored as a code: the tests show 2 as 女, and saving 男 or 保密 stores 1 or 3.
        user.addProperty("sex", 2);
        user.addProperty("enterpriseName", "医听医院");
        user.addProperty("duty", "主任");
        user.addProperty("remark", "你好");
    }

    private static UserInfoActivity open() {
        // setup() takes the activity through create, start and resume, but the profile arrives
        // later, hence loaded().
        return loaded(Robolectric.buildActivity(UserInfoActivity.class).setup().get());
    }

    private static UserInfoActivity loaded(UserInfoActivity activity) {
        // setUp leaves the nickname as the server has it, so seeing 听友一号 means the profile reply
        // has been applied; assertions made earlier would read the unfilled layout.
        TestSupport.waitFor(() -> "听友一号".equals(text(activity, R.id.nick_name_tv)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call taps the avatar, which shows a new popup, and returns a view from the newest one,
     * so every choice needs a fresh call.
     */
    private static View popupOption(UserInfoActivity activity, int id) {
        activity.findViewById(R.id.avatar_iv).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void writeImage(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a decodable 40 by 40 PNG; the album test later checks that the app rewrote
            // such a file as JPEG.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void profileShowsServerData() {
        UserInfoActivity activity = open();
        assertEquals("女", text(activity, R.id.sex_tv));
        assertEquals("医听医院", text(activity, R.id.enterprise_name_tv));
        assertEquals("主任", text(activity, R.id.duty_tv));
        assertEquals("你好", text(activity, R.id.remark_et));
        // Glide stores the request it starts as the view's tag, so a Request here means the avatar
        // load began.
        assertTrue(activity.findViewById(R.id.avatar_iv).getTag() instanceof Request);
    }

    @Test
    public void fieldEditOpensReviseModeAndValueComesBack() {
        UserInfoActivity activity = open();
        activity.findViewById(R.id.nick_name_tv).performClick();
        // The nickname row starts ReviseUserInfoActivity for a result; the test builds that screen
        // from the same intent, confirms it, and hands its result intent back by hand.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ReviseUserInfoActivity revise = Robolectric.buildActivity(ReviseUserInfoActivity.class, request).setup().get();
        EditText content = revise.findViewById(R.id.revise_content_et);
        assertEquals("请输入昵称（15字以内）", content.getHint().toString());
        // Sixteen characters are typed, and the returned nickname keeps only the first 15, as the
        // assertion below shows.
        content.setText("一二三四五六七八九十一二三四五六");
        revise.findViewById(R.id.revise_confirm_tv).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(revise).getResultIntent());
        assertEquals("一二三四五六七八九十一二三四五", text(activity, R.id.nick_name_tv));

        activity.findViewById(R.id.sex_tv).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        revise = Robolectric.buildActivity(ReviseUserInfoActivity.class, request).setup().get();
        // For sex the same screen opens in another mode: the text field is hidden and the choices
        // sit in gender_layout, whose first child gives 男.
        assertEquals(View.GONE, revise.findViewById(R.id.revise_content_et).getVisibility());
        ((ViewGroup) revise.findViewById(R.id.gender_layout)).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(revise).getResultIntent());
        assertEquals("男", text(activity, R.id.sex_tv));
    }

    @Test
    public void remarkCounterFollowsTypingAndImeActionHidesKeyboard() {
        UserInfoActivity activity = open();
        EditText remark = activity.findViewById(R.id.remark_et);
        // The counter shows the remark's length: 你好 is 2 characters, and 新的简介文字 is 6.
        assertEquals("2", text(activity, R.id.remark_count_tv));
        remark.setText("新的简介文字");
        assertEquals("6", text(activity, R.id.remark_count_tv));
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        // The shadow input method reports the keyboard as shown only after this call, so the Done
        // action below has something to hide.
        imm.showSoftInput(remark, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        remark.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() throws IOException {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = loaded(controller.get());
        View cancel = popupOption(activity, R.id.popup_cancel_tv);
        // The popup that popupOption just opened is the latest one, so this is the popup that
        // holds cancel.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("拍照", ((TextView) popup.getContentView().findViewById(R.id.popup_take_photo_tv)).getText());
        assertEquals("从相册选择", ((TextView) popup.getContentView().findViewById(R.id.popup_choose_album_tv)).getText());
        cancel.performClick();
        assertFalse(popup.isShowing());

        // Points external storage at StorageUtils.ROOT_PATH, under which the capture file is
        // created in Examplesoft/cache/head/images/.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StorageUtils.ROOT_PATH));
        File dir = new File(StorageUtils.ROOT_PATH + "Examplesoft/cache/head/images/");
        // Emptying the folder leaves the new capture file as its only entry, which listFiles()[0]
        // relies on; listFiles() gives null for a missing folder, hence the empty array.
        for (File old : dir.exists() ? dir.listFiles() : new File[0]) {
            old.delete();
        }
        popupOption(activity, R.id.popup_take_photo_tv).performClick();
        // Without granted permissions, the first tap only requests them, CAMERA among them.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // The camera starts only once the permissions are granted, on the next tap.
        shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Grants both permissions the capture path needs, so the next tap can start the camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        popupOption(activity, R.id.popup_take_photo_tv).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app creates the capture file before launching the camera, and the URI it passes in
        // EXTRA_OUTPUT must name that same file.
        File photo = dir.listFiles()[0];
        assertEquals(photo.getName(), ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // The file must hold a decodable picture before the result arrives, because the result
        // itself carries no image.
        writeImage(photo);
        // The screen is recreated while the camera app is open.
        activity = loaded(controller.recreate().get());
        // The result intent is null, so the recreated screen must still know the capture file for
        // the saved avatar to end with its name.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        activity.findViewById(R.id.save_tv).performClick();
        // The save has reached the server once the stored avatar URL ends with the captured file's
        // name.
        TestSupport.waitFor(() -> user.get("avatar").getAsString().endsWith("/" + photo.getName()));
    }

    public static class EventCatcher {
        ReviseSelfInfoEvent event;

        @Subscribe
        public void onEvent(ReviseSelfInfoEvent event) {
            this.event = event;
        }
    }

    @Test
    public void saveSendsProfileWithCompressedAlbumPhotoAndCloses() throws IOException {
        UserInfoActivity activity = open();
        File picked = new File(activity.getCacheDir(), "picked.png");
        writeImage(picked);
        popupOption(activity, R.id.popup_choose_album_tv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album result carries the file's URI as its data, as an ACTION_PICK reply does.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) activity.findViewById(R.id.remark_et)).setText("新简介");

        EventCatcher catcher = new EventCatcher();
        // Registered only around the save, so the event caught is the one this save posts.
        EventBus.getDefault().register(catcher);
        activity.findViewById(R.id.save_tv).performClick();
        // A successful save posts the event and closes the screen, so isFinishing marks the end of
        // the request.
        TestSupport.waitFor(activity::isFinishing);
        EventBus.getDefault().unregister(catcher);
        assertEquals("听友一号", catcher.event.userName);
        // head is the local path of the picked file, not a server URL.
        assertEquals(picked.getPath(), catcher.event.head);
        assertEquals("新简介", catcher.event.introduction);
        assertEquals("新简介", user.get("remark").getAsString());
        // Fields the user did not touch still go out with their loaded values: sex 2 and the
        // company name.
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("医听医院", user.get("enterpriseName").getAsString());
        assertTrue(user.get("avatar").getAsString().endsWith("/picked.png"));
        // Every JPEG file opens with the bytes FF D8, so the app rewrote the picked PNG in place
        // as JPEG.
        try (FileInputStream in = new FileInputStream(picked)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        UserInfoActivity expired = open();
        TestSupport.waitFor(() -> ((ImageView) expired.findViewById(R.id.avatar_iv)).getDrawable() != null);
        // After the server issues the user a new token, this save is expected to end on
        // LoginWithVerifyCodeActivity, which the loop below waits for.
        server.newToken(user);
        expired.findViewById(R.id.save_tv).performClick();
        Intent[] started = new Intent[1];
        // Started intents are taken one by one until the login screen appears; ones without a
        // component, or for other screens, are passed over.
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(LoginWithVerifyCodeActivity.class.getName()));
    }

    @Test
    public void saveChecksGenderThenNicknameAndSendsGenderCode() {
        UserInfoActivity activity = open();
        UserInfoFragment fragment = (UserInfoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.my_user_info_container);
        // The presenter is built directly, so saveUserInfo can be called with chosen arguments
        // instead of through the form.
        UserInfoPresenterImpl presenter = new UserInfoPresenterImpl(fragment, MyDataRepository.getInstance(), activity);
        View button = activity.findViewById(R.id.save_tv);
        // With both nickname and gender empty, the gender message is shown, so gender is checked
        // first.
        presenter.saveUserInfo(button, null, "", "", null, null, "");
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        presenter.saveUserInfo(button, null, "", "男", null, null, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        String avatar = user.get("avatar").getAsString();
        // A passed avatar URL leaves the stored avatar unchanged, and the stored duty stays 主任.
        presenter.saveUserInfo(button, "http://elsewhere/a.jpg", "甲", "男", null, null, "");
        TestSupport.waitFor(() -> "甲".equals(user.get("nickname").getAsString()));
        // 男 is sent as sex code 1.
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals(avatar, user.get("avatar").getAsString());
        assertEquals("主任", user.get("duty").getAsString());
        presenter.saveUserInfo(button, null, "乙", "保密", null, null, "");
        TestSupport.waitFor(() -> "乙".equals(user.get("nickname").getAsString()));
        // 保密 is sent as 3, completing the mapping 1 男, 2 女, 3 保密.
        assertEquals(3, user.get("sex").getAsInt());
    }
}

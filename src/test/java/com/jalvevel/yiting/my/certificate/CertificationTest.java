/*
 * Checks the certification pages against a stub server with user 1 logged in. It covers the centre
 * page's buttons for each stored flag, each form's submit path to CertificationSuccessActivity,
 * the success page's follow-ups and the input checks. Forms are filled through form and images are
 * chosen through pick. Each submit is confirmed twice: by the success page's AUTH_ORIGIN extra,
 * and by record, which cuts the stored record down to the fields the form sent.
 */
package com.jalvevel.yiting.my.certificate;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.eda.edit.EdaSubmitActivity;
import com.jalvevel.yiting.information.CreateMedicineInfoActivity;
import com.jalvevel.yiting.information.CreateMedicineInfoByTxtActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.BailActivity;
import com.jalvevel.yiting.mainmenu.MainMenuActivity;
import com.jalvevel.yiting.mainmenu.live.CreateCourseActivity;
import com.jalvevel.yiting.my.event.CertificationSuccessEvent;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Counts CertificationSuccessEvents received while this object is registered on the default
     * EventBus.
     */
    private int events;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
    }

    @Subscribe
    public void onEvent(CertificationSuccessEvent event) {
        events++;
    }

    private static <T extends Activity> T form(Class<T> cls, String... texts) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        // Texts fill first_et, second_et and third_et in order; with fewer texts, the later fields
        // keep what the layout gave them.
        int[] ids = {R.id.first_et, R.id.second_et, R.id.third_et};
        for (int i = 0; i < texts.length; i++) ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        return activity;
    }

    private Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent next = TestSupport.nextStartedActivity();
            // Each poll takes the next started intent and drops it if it targets another class, so
            // intents started before the wanted one are used up.
            if (next != null && new ComponentName(app, cls).equals(next.getComponent())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    private int submit(Activity activity) {
        activity.findViewById(R.id.submit_btn).performClick();
        // Returns -1 when the success page was started without AUTH_ORIGIN.
        return started(CertificationSuccessActivity.class).getIntExtra("AUTH_ORIGIN", -1);
    }

    private File pick(Activity activity, int slot, String name) throws IOException {
        // Slot 0 skips the click and the popup, for a page that has already started its picker.
        if (slot != 0) {
            activity.findViewById(slot).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_choose_album_tv).performClick();
        }
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Each picked file holds one byte and carries the caller's name, so record can compare
        // photos by file name.
        File file = Files.write(Paths.get(app.getCacheDir().getPath(), name), new byte[]{1}).toFile();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    private String record(String kind) {
        // Drops the kind, userId and status entries and cuts each http address up to its last
        // slash, so an uploaded photo compares as its bare file name, such as practice.png.
        return server.find("certifications", "kind", kind).toString().replaceAll("\"(kind|userId|status)\":[^,]*,|http://[^\"]*/", "");
    }

    @Test
    public void centreButtonsFollowFlag() {
        ActivityController<CertificateHomeActivity> controller = Robolectric.buildActivity(CertificateHomeActivity.class).setup();
        TextView verify = controller.get().findViewById(R.id.verified_button);
        TextView submit = controller.get().findViewById(R.id.submit_button);
        verify.performClick();
        started(UserVerifyActivity.class);
        // Each string reads: flag, a space, the verify button's enabled state and text, a space,
        // then the same for the submit button; for flag 6 both buttons are disabled and read 已认证.
        for (String state : new String[]{"0 true实名认证 false执业认证", "1 false已认证 true执业认证", "6 false已认证 false已认证", "7 false已认证 false审核中"}) {
            // The flag is the first character as a number, so '7' gives 7.
            PreferenceUtils.put(app, "UER_FLAG", state.charAt(0) - '0');
            // Pausing and resuming makes the page read the new flag.
            controller.pause().resume();
            assertEquals(state, state.substring(0, 2) + verify.isEnabled() + verify.getText() + " " + submit.isEnabled() + submit.getText());
            // Only an enabled submit button is clicked, and it opens the practice form.
            if (submit.isEnabled()) {
                submit.performClick();
                started(UserPracticeCertificationActivity.class);
            }
        }
    }

    @Test
    public void identityPostsEventAndOpensResult() {
        UserVerifyActivity activity = form(UserVerifyActivity.class, "Li", "11010119900101123");
        activity.findViewById(R.id.submit_btn).performClick();
        // A 17-character id number is refused with a toast; the 18-character one ending in X
        // passes.
        TestSupport.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Registered only around the successful submit, so events counts that submit alone.
        EventBus.getDefault().register(this);
        ((EditText) activity.findViewById(R.id.second_et)).setText("11010119900101123X");
        assertEquals(1, submit(activity));
        EventBus.getDefault().unregister(this);
        assertEquals(1, events);
        // The identity submit sets the stored flag to 1 and reports origin 1, while the other
        // three forms report 2.
        assertEquals(1, PreferenceUtils.get(app, "UER_FLAG", 0));
        assertEquals("{\"realName\":\"Li\",\"idCardNo\":\"11010119900101123X\"}", record("identity"));
    }

    @Test
    public void practiceSendsPhotoAfterLoginExpiry() throws IOException {
        UserPracticeCertificationActivity activity = form(UserPracticeCertificationActivity.class, "Li", "Ward", "P-1");
        pick(activity, R.id.first_image_iv, "practice.png");
        // A stale token sends the first submit to the login page; after logging in again, the same
        // page submits without being refilled.
        PreferenceUtils.put(app, "APP_TOKEN", "old");
        activity.findViewById(R.id.submit_btn).performClick();
        started(LoginWithVerifyCodeActivity.class);
        TestSupport.login(1);
        assertEquals(2, submit(activity));
        assertEquals("{\"realName\":\"Li\",\"organization\":\"Ward\",\"practiceId\":\"P-1\",\"practicePhoto\":\"practice.png\"}",
                record("practice"));
    }

    @Test
    public void enterpriseSendsBothIdCardSides() throws IOException {
        UserEnterpriseCertificationActivity activity = form(UserEnterpriseCertificationActivity.class, "Acme", "9111");
        pick(activity, R.id.first_image_iv, "front.png");
        pick(activity, R.id.second_image_iv, "back.png");
        assertEquals(2, submit(activity));
        assertEquals("{\"companyName\":\"Acme\",\"licenseNum\":\"9111\",\"idCardFront\":\"front.png\",\"idCardBack\":\"back.png\"}",
                record("enterprise"));
    }

    @Test
    public void institutionSendsTwoPhotos() throws IOException {
        UserInstitutionalCertificationActivity activity = form(UserInstitutionalCertificationActivity.class, "Lab", "ORG-1");
        // Photos are picked in reverse slot order, yet each one lands in its own slot's field.
        pick(activity, R.id.second_image_iv, "second.png");
        pick(activity, R.id.first_image_iv, "first.png");
        assertEquals(2, submit(activity));
        assertEquals("{\"name\":\"Lab\",\"code\":\"ORG-1\",\"firstPhoto\":\"first.png\",\"secondPhoto\":\"second.png\"}",
                record("institution"));
    }

    private View result(int authOrigin, String verifyOrigin, int view) {
        Intent intent = new Intent(app, CertificationSuccessActivity.class).putExtra("AUTH_ORIGIN", authOrigin)
                .putExtra("VERIFY_ORIGIN", verifyOrigin);
        // Builds a new success page with both origins and returns one of its views.
        return Robolectric.buildActivity(CertificationSuccessActivity.class, intent).setup().get().findViewById(view);
    }

    @Test
    public void resultPageLayoutsAndFollowUps() throws IOException {
        View review = result(2, null, R.id.review_layout);
        // Origin 2 hides the review layout, and close finishes the page.
        assertEquals(View.GONE, review.getVisibility());
        review.getRootView().findViewById(R.id.close_tv).performClick();
        assertEquals(true, ((Activity) review.getContext()).isFinishing());

        View createEda = result(1, "VERIFY_FROM_EDA", R.id.title_hint_tv);
        // From EDA with origin 1, complete_layout is hidden; the title hint starts a picker, and
        // the picked file goes to EdaSubmitActivity as its one selected URL.
        assertEquals(View.GONE, createEda.getRootView().findViewById(R.id.complete_layout).getVisibility());
        createEda.performClick();
        File image = pick((Activity) createEda.getContext(), 0, "eda.png");
        assertEquals("[" + image + "]", "" + started(EdaSubmitActivity.class).getStringArrayListExtra("EDA_SELECTED_URLS"));
        // From medicine info, the title hint opens the form page and the action hint opens the
        // text page; from EDA, the action hint opens the main menu.
        result(1, "VERIFY_FROM_MED_INFO", R.id.title_hint_tv).performClick();
        started(CreateMedicineInfoActivity.class);
        result(1, "VERIFY_FROM_MED_INFO", R.id.action_hint_tv).performClick();
        started(CreateMedicineInfoByTxtActivity.class);
        result(1, "VERIFY_FROM_EDA", R.id.action_hint_tv).performClick();
        started(MainMenuActivity.class);

        View createCourse = result(1, "VERIFY_FROM_LIVE", R.id.title_hint_tv);
        createCourse.performClick();
        // Creating a course first needs flag 1 on the server: with the flag but no paid bail,
        // BailActivity opens and a bail of 500.0 is stored; with bailPaid set, the course form
        // opens.
        TestSupport.waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        server.user(1).addProperty("flag", 1);
        createCourse.performClick();
        started(BailActivity.class);
        assertEquals("500.0", PreferenceUtils.get(app, "BAIL", ""));
        server.user(1).addProperty("bailPaid", true);
        createCourse.performClick();
        started(CreateCourseActivity.class);
    }

    @Test
    public void inputChecksStopTheSubmit() throws IOException {
        // A code of one blank space counts as missing; with it filled and only the first photo
        // picked, the photo toast follows.
        UserInstitutionalCertificationActivity activity = form(UserInstitutionalCertificationActivity.class, "Lab", " ");
        pick(activity, R.id.first_image_iv, "first.png");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.second_et)).setText("ORG-1");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
    }
}

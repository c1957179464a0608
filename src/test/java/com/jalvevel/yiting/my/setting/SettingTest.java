/*
 * Robolectric tests for the settings screens: settings entries and logout, setting and revising a
 * password, the about page's call button, and the agreement pages. setUp gets the StubServer and
 * calls TestSupport.login(1). Form helpers type into fields and click the shared pwd_submit_btn,
 * and storedHash reads what the server kept. The tests expect user 1's password to start as 123456
 * and the server to store StubServer.hash of PasswordUtils.encrypt of the plain text.
 */
package com.jalvevel.yiting.my.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.register.VerifyPhoneNoActivity;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.PasswordUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
    }

    /**
     * A null intent is passed straight to buildActivity, which then uses its default launch
     * intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * texts pairs with ids by index, so it needs at least ids.length values. Every form tested
     * here submits through pwd_submit_btn.
     */
    private static void fill(Activity screen, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(texts[i]);
        }
        screen.findViewById(R.id.pwd_submit_btn).performClick();
    }

    private static String started() {
        Intent[] started = new Intent[1];
        // This polls until a start is recorded, since some starts happen only after a server
        // reply. The one-element array lets the lambda keep the intent it read.
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    /**
     * Arguments come in pairs, toggle id then field id, and an odd count overruns the array. The
     * first click must show plain text and the second must mask it again.
     */
    private static void togglesShowAndHide(Activity screen, int... toggleAndField) {
        for (int i = 0; i < toggleAndField.length; i += 2) {
            EditText field = screen.findViewById(toggleAndField[i + 1]);
            screen.findViewById(toggleAndField[i]).performClick();
            assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            screen.findViewById(toggleAndField[i]).performClick();
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    private String storedHash() {
        return server.user(1).get("passwordHash").getAsString();
    }

    @Test
    public void settingsOpenEachEntryAndLogoutEndsTheSession() {
        UserSettingActivity screen = open(UserSettingActivity.class, null);
        int[] ids = {R.id.setting_set_pwd_tv, R.id.setting_revise_pwd_tv, R.id.setting_about_us_tv, R.id.setting_agreement_tv};
        Class<?>[] pages = {SettingPwdActivity.class, RevisePasswordActivity.class, UserAboutUsActivity.class, AgreementActivity.class};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Intent next = TestSupport.nextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            if (i == 3) assertEquals("服务协议", next.getStringExtra("RULE_ORIGIN"));
        }
        screen.findViewById(R.id.setting_logout_tv).performClick();
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), started());
        assertTrue(screen.isFinishing());
        assertNull(server.userByToken("token-user-1"));
        assertEquals("", PreferenceUtils.get(screen, "APP_TOKEN", ""));
        assertEquals(0L, PreferenceUtils.get(screen, "USER_ID", 0L));
    }

    @Test
    public void setPasswordIsStoredAndClosesOrOpensLoginWhenExpired() {
        SettingPwdActivity screen = open(SettingPwdActivity.class, null);
        togglesShowAndHide(screen, R.id.pwd_visible_cb, R.id.pwd_et, R.id.confirm_pwd_visible_cb, R.id.confirm_pwd_et);
        fill(screen, new int[]{R.id.pwd_et, R.id.confirm_pwd_et}, "654321", "654321");
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(StubServer.hash(PasswordUtils.encrypt("654321")), storedHash());

        // After an expired token is stored, submitting must open the login screen and finish this
        // screen rather than save.
        PreferenceUtils.put(screen, "APP_TOKEN", "token-expired");
        SettingPwdActivity expired = open(SettingPwdActivity.class, null);
        fill(expired, new int[]{R.id.pwd_et, R.id.confirm_pwd_et}, "111111", "111111");
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), started());
        assertTrue(expired.isFinishing());
    }

    @Test
    public void revisePasswordRefusesWrongOldOneThenChangesItOrLeadsToForgotten() {
        RevisePasswordActivity screen = open(RevisePasswordActivity.class, null);
        togglesShowAndHide(screen, R.id.old_pwd_toggle, R.id.old_pwd_et, R.id.new_pwd_toggle, R.id.new_pwd_et,
                R.id.confirm_pwd_toggle, R.id.confirm_pwd_et);
        int[] fields = {R.id.old_pwd_et, R.id.new_pwd_et, R.id.confirm_pwd_et};
        // A wrong old password shows the error text. Typing into the old password field then hides
        // the error as INVISIBLE.
        fill(screen, fields, "000000", "654321", "654321");
        TextView err = screen.findViewById(R.id.err_msg_tv);
        TestSupport.waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("原密码错误", err.getText().toString());
        ((EditText) screen.findViewById(R.id.old_pwd_et)).setText("1");
        assertEquals(View.INVISIBLE, err.getVisibility());

        fill(screen, fields, "123456", "654321", "654321");
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StubServer.hash(PasswordUtils.encrypt("654321")), storedHash());

        RevisePasswordActivity forgot = open(RevisePasswordActivity.class, null);
        // This layout acts as the forgot password link, which opens phone verification and closes
        // the screen.
        forgot.findViewById(R.id.lv_bar_title_mission_detail_layout).performClick();
        assertEquals(VerifyPhoneNoActivity.class.getName(), started());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void aboutUsDialsOnceCallPermissionIsGrantedAndHintsOnDenial() {
        UserAboutUsActivity screen = open(UserAboutUsActivity.class, null);
        // The permission request uses request code 0, and Robolectric also records an activity
        // start with the request-permissions action.
        screen.findViewById(R.id.call_us_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{CALL_PHONE}, request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", TestSupport.nextStartedActivity().getAction());

        screen.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("电话权限已被拒绝，请在系统设置中开启", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStartedActivity());

        // The grant is recorded on the application before the callback is sent with
        // PERMISSION_GRANTED, which then starts ACTION_CALL to the tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        screen.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void agreementShowsThePageTheOriginNames() {
        // Each pair maps an origin title to a page name. For example, the first title must load a
        // URL ending in cash2.html in the WebView that is the first child of rule_root_layout.
        String[][] pages = {{"提现规则", "cash2"}, {"奖学金规则", "recommend2"}, {"服务协议", "service2"}, {"隐私政策", "privacy2"}};
        for (String[] page : pages) {
            AgreementActivity screen = open(AgreementActivity.class, new Intent().putExtra("RULE_ORIGIN", page[0]));
            assertEquals(page[0], ((TextView) screen.findViewById(R.id.bar_title_tv)).getText().toString());
            WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.rule_root_layout)).getChildAt(0);
            assertEquals("https://www.terms-site.example/terms/" + page[1] + ".html", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void passwordFormsCheckTheRulesBeforeSending() {
        SettingPwdActivity set = open(SettingPwdActivity.class, null);
        RevisePasswordActivity revise = open(RevisePasswordActivity.class, null);
        TextView err = revise.findViewById(R.id.err_msg_tv);
        // The last case has different texts but expects the space message, not the mismatch one,
        // so the space check must run before the equality check. Case one is equal but only 5
        // characters long.
        String[][] cases = {
                {"12345", "12345", "密码长度不能少于6位"},
                {"123456", "1234567", "两次输入的密码不一致"},
                {"123 456", "123 456", "密码不能包含空格"},
                {"123456", "123 456", "密码不能包含空格"}};
        for (String[] c : cases) {
            // The set form reports by toast and the revise form reports in err_msg_tv, with the
            // same message for each case.
            fill(set, new int[]{R.id.pwd_et, R.id.confirm_pwd_et}, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            fill(revise, new int[]{R.id.old_pwd_et, R.id.new_pwd_et, R.id.confirm_pwd_et}, "123456", c[0], c[1]);
            assertEquals(c[2], err.getText().toString());
        }
        fill(revise, new int[]{R.id.old_pwd_et, R.id.new_pwd_et, R.id.confirm_pwd_et}, "", "654321", "654321");
        assertEquals("请输入原密码", err.getText().toString());
        assertEquals(View.VISIBLE, err.getVisibility());
        // The hash still matches 123456, so none of the rejected submits changed the password on
        // the server.
        assertEquals(StubServer.hash(PasswordUtils.encrypt("123456")), storedHash());
    }
}

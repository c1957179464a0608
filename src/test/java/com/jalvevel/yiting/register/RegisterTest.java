/*
 * Robolectric tests of sign-up and password reset, each two screens long, against a StubServer.
 * The first screen, RegisterPhoneCodeActivity or VerifyPhoneNoActivity, sends an SMS code and
 * checks it. It then starts the second screen, RegisterActivity or ResetPasswordActivity, with the
 * phone encrypted in the PHONE extra; open() builds that extra the same way, so a second screen
 * can be tested alone. Screens act on server replies, so the tests poll for toasts and started
 * activities rather than checking at once. The last test checks the phone, code and password rules
 * both through the screens and on the presenters directly.
 */
package com.jalvevel.yiting.register;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.YitingApplication;
import com.jalvevel.yiting.eda.recommend.EDARecommendActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.register.data.PhoneCodeRepository;
import com.jalvevel.yiting.register.data.RegisterRepository;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.EncryptUtils;
import com.jalvevel.yiting.utils.PasswordUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Obtained from TestSupport; the tests seed it and read codes, users and password hashes from
     * it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static <T extends Activity> T open(Class<T> screen, String phone) throws Exception {
        // A null phone stays a null extra; any other phone is encrypted with the application's
        // key, the value the step-one tests see the first screens send.
        Intent intent = new Intent().putExtra("PHONE", phone == null ? null : encrypt(phone));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String encrypt(String phone) throws Exception {
        return EncryptUtils.encrypt(phone, YitingApplication.getEncryptKey());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void fillPasswords(Activity screen, String pwd, String confirm) {
        type(screen, R.id.pwd_et, pwd);
        type(screen, R.id.pwd_confirm_et, confirm);
    }

    private static void toastShows(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent started() {
        // A one-slot array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void registerStepOneFromLoginSendsCodeCountsDownAndPassesEncryptedPhoneOn() throws Exception {
        open(LoginWithVerifyCodeActivity.class, null).findViewById(R.id.lv_bar_title_mission_detail_layout).performClick();
        Intent register = started();
        assertEquals(RegisterPhoneCodeActivity.class.getName(), register.getComponent().getClassName());
        RegisterPhoneCodeActivity screen = Robolectric.buildActivity(RegisterPhoneCodeActivity.class, register).setup().get();
        TextView send = screen.findViewById(R.id.send_code_btn);
        // The leading space is trimmed, since the code is then found under the bare number.
        type(screen, R.id.phone_et, " 13800000003");
        send.performClick();
        TestSupport.waitFor(() -> server.code("13800000003") != null);
        // The send button counts down from 60 seconds and stays disabled meanwhile.
        assertEquals("60秒后重新发送", send.getText().toString());
        assertFalse(send.isEnabled());
        // Advancing the main looper by the full 60 seconds ends the countdown and re-enables the
        // button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());

        // Picks a six-digit code that is sure to differ from the one the server sent.
        type(screen, R.id.code_et, "000000".equals(server.code("13800000003")) ? "111111" : "000000");
        screen.findViewById(R.id.next_btn).performClick();
        toastShows("验证码错误");

        type(screen, R.id.code_et, server.code("13800000003"));
        screen.findViewById(R.id.next_btn).performClick();
        Intent next = started();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The phone travels to the next step encrypted, the same value open() builds.
        assertEquals(encrypt("13800000003"), next.getStringExtra("PHONE"));
    }

    @Test
    public void registerStepTwoRegistersStoresUserAndOpensRecommendOrAgreement() throws Exception {
        // 13800000001 belongs to user 1, whose password the reset test changes through it, so
        // registering it again fails.
        server.seed("verifiedPhones").add(new JsonPrimitive("13800000001"));
        RegisterActivity taken = open(RegisterActivity.class, "13800000001");
        fillPasswords(taken, "123456", "123456");
        type(taken, R.id.nickname_et, "重名");
        taken.findViewById(R.id.register_btn).performClick();
        toastShows("该手机号已注册");

        server.seed("verifiedPhones").add(new JsonPrimitive("13800000003"));
        RegisterActivity screen = open(RegisterActivity.class, "13800000003");
        screen.findViewById(R.id.agreement_tv).performClick();
        Intent agreement = started();
        assertEquals("com.jalvevel.yiting.my.setting.AgreementActivity", agreement.getComponent().getClassName());
        assertEquals("服务协议", agreement.getStringExtra("RULE_ORIGIN"));

        fillPasswords(screen, "123456", "123456");
        // Surrounding spaces are trimmed, so the stored nickname is 新听友.
        type(screen, R.id.nickname_et, " 新听友 ");
        screen.findViewById(R.id.register_btn).performClick();
        Intent hot = started();
        assertEquals(EDARecommendActivity.class.getName(), hot.getComponent().getClassName());
        // 15 follows the 14 users that the last test counts on the server when nothing has
        // registered.
        assertEquals(15L, PreferenceUtils.get(screen, "USER_ID", 0L));
        assertEquals("新听友", PreferenceUtils.get(screen, "UER_NICKNAME", ""));
        assertEquals(1L, PreferenceUtils.get(screen, "OFFICIAL_LIVE_ID", 0L));
        // The server stores a hash of the password as PasswordUtils encrypts it, so the app
        // encrypts the password before sending.
        assertEquals(StubServer.hash(PasswordUtils.encrypt("123456")),
                server.userByPhone("13800000003").get("passwordHash").getAsString());
        RecyclerView list = Robolectric.buildActivity(EDARecommendActivity.class, hot).setup().get().findViewById(R.id.recycler_view);
        // The recommend screen fills its list from the server, which returns 12 items here.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void resetStepOneSendsAndChecksCode() throws Exception {
        VerifyPhoneNoActivity screen = open(VerifyPhoneNoActivity.class, null);
        // The trailing space is trimmed as well.
        type(screen, R.id.phone_et, "13800000001 ");
        screen.findViewById(R.id.send_code_btn).performClick();
        TestSupport.waitFor(() -> server.code("13800000001") != null);
        type(screen, R.id.code_et, server.code("13800000001"));
        screen.findViewById(R.id.next_btn).performClick();
        Intent next = started();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(encrypt("13800000001"), next.getStringExtra("PHONE"));
    }

    @Test
    public void resetStepTwoChangesPasswordAndOpensLogin() throws Exception {
        server.seed("verifiedPhones").add(new JsonPrimitive("13800000001"));
        ResetPasswordActivity screen = open(ResetPasswordActivity.class, "13800000001");
        fillPasswords(screen, "654321", "654321");
        screen.findViewById(R.id.reset_btn).performClick();
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), started().getComponent().getClassName());
        // The reset changed the password of user 1, who owns 13800000001.
        assertEquals(StubServer.hash(PasswordUtils.encrypt("654321")),
                server.user(1).get("passwordHash").getAsString());
    }

    @Test
    public void presentersCheckPhoneCodeAndPasswordRules() throws Exception {
        // Both step-one screens reject a 10-digit number, one starting with 2 and one with a
        // letter, before anything is sent.
        for (Activity screen : new Activity[]{open(RegisterPhoneCodeActivity.class, null), open(VerifyPhoneNoActivity.class, null)}) {
            for (String phone : new String[]{"1380000000", "23800000003", "1380000000a"}) {
                type(screen, R.id.phone_et, phone);
                screen.findViewById(R.id.send_code_btn).performClick();
                assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
                // Clearing toasts makes the next assertion see null if no toast appears, rather
                // than pass on the previous one.
                ShadowToast.reset();
            }
        }
        RegisterPhoneCodePresenter codes = new RegisterPhoneCodePresenter(open(RegisterPhoneCodeActivity.class, null), PhoneCodeRepository.getInstance());
        assertTrue(codes.isPhoneValid("13800000003"));
        assertFalse(codes.isPhoneValid("1380000000"));
        // A code must have six digits: 123456 passes and 12345 fails.
        assertTrue(codes.isCodeValid("123456"));
        assertFalse(codes.isCodeValid("12345"));

        RegisterActivity register = open(RegisterActivity.class, "13800000003");
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, "13800000001");
        String[][] cases = {
                {"12345", "12345", "密码长度不能少于6位"},
                {"123456", "1234567", "两次输入的密码不一致"},
                {"123 456", "123 456", "密码不能包含空格"},
                {"123456", "123 456", "密码不能包含空格"}};
        // Too-short, mismatched and spaced passwords each get their own message; the cases with
        // spaces are checked only on the reset screen.
        for (String[] c : cases) {
            fillPasswords(reset, c[0], c[1]);
            reset.findViewById(R.id.reset_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            if (!c[2].contains("空格")) {
                fillPasswords(register, c[0], c[1]);
                type(register, R.id.nickname_et, "新听友");
                register.findViewById(R.id.register_btn).performClick();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            }
        }
        RegisterPresenter passwords = new RegisterPresenter(register, RegisterRepository.getInstance());
        // Password length must be 6 to 20: 6 and 20 characters pass, and 5 and 21 fail.
        assertTrue(passwords.isPasswordValid("123456"));
        assertTrue(passwords.isPasswordValid("12345678901234567890"));
        assertFalse(passwords.isPasswordValid("12345"));
        assertFalse(passwords.isPasswordValid("123456789012345678901"));
        // No attempt above created a user or sent a code for 13800000003.
        assertEquals(14, server.seed("users").size());
        assertNull(server.code("13800000003"));
    }
}

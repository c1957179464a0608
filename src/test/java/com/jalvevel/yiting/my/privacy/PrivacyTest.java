/*
 * Robolectric tests that drive the privacy settings, phone change and blacklist screens against a
 * StubServer and check both what the screens show and what the server records. setUp gets the stub
 * and calls TestSupport.login(1). Tests then change user 1's JSON on the server directly to
 * control what the next request returns. The screens load asynchronously, so every check that
 * depends on a reply polls with TestSupport.waitFor. The list helpers assume the XRecyclerView
 * adapter has one extra row before the data rows and one after.
 */
package com.jalvevel.yiting.my.privacy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.setting.AgreementActivity;
import com.jalvevel.yiting.server.StubServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * Tests edit the user records held here, and the screens' next requests see those edits.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String started() {
        return TestSupport.nextStartedActivity().getComponent().getClassName();
    }

    /**
     * setup() runs create, start and resume, but the bind status arrives later from the server, so
     * this blocks until bind_status_tv shows the expected text.
     */
    private static ActivityController<UserPrivacyActivity> privacy(String status) {
        ActivityController<UserPrivacyActivity> controller = Robolectric.buildActivity(UserPrivacyActivity.class).setup();
        TestSupport.waitFor(() -> status.equals(text(controller.get(), R.id.bind_status_tv)));
        return controller;
    }

    private static UserBlacklistActivity blacklist() {
        return Robolectric.buildActivity(UserBlacklistActivity.class).setup().get();
    }

    private static XRecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static int shown(Activity screen) {
        // Two adapter rows are not data: one before the data and one after. For example, 12
        // adapter items means 10 blacklist rows are shown.
        return list(screen).getAdapter().getItemCount() - 2;
    }

    private static String row(Activity screen, int index) {
        XRecyclerView list = list(screen);
        // The target row is scrolled into view so that it gets a view holder, and the no-op wait
        // lets pending layout run. Data index i sits at adapter position i + 1 because of the
        // leading extra row.
        list.scrollToPosition(index + 1);
        TestSupport.waitFor(() -> true);
        return ((TextView) list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.nickname_tv)).getText().toString();
    }

    private static void loadMore(Activity screen) {
        XRecyclerView list = list(screen);
        // Scrolling to the last adapter position and then reporting an idle scroll state is what
        // makes XRecyclerView run its load-more check.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private JsonArray blocked() {
        // This is the server's own array, not a copy, so block() and removals here change the next
        // response.
        return server.user(1).getAsJsonArray("blacklist");
    }

    /**
     * The nickname is built from the id so that row() results can be matched to entries. The test
     * data assumes the list is ordered by createTime, newest first.
     */
    private void block(long blockedId, long createTime) {
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", blockedId);
        entry.addProperty("nickname", "屏蔽用户" + blockedId);
        entry.addProperty("createTime", createTime);
        blocked().add(entry);
    }

    @Test
    public void bindStatusComesFromServerOnEveryResume() {
        ActivityController<UserPrivacyActivity> controller = privacy("已绑定");
        UserPrivacyActivity screen = controller.get();
        assertTrue(screen.findViewById(R.id.avatar_iv).getTag() instanceof Request);

        server.user(1).remove("openid");
        controller.pause().resume();
        TestSupport.waitFor(() -> "未绑定".equals(text(screen, R.id.bind_status_tv)));
        assertNull(screen.findViewById(R.id.avatar_iv).getTag());
    }

    @Test
    public void bindWechatHintsOrSendsAuthRequest() throws Exception {
        TestSupport.login(2);
        UserPrivacyActivity screen = privacy("未绑定").get();
        screen.findViewById(R.id.wechat_bind_layout).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStartedActivity());

        // The SDK counts WeChat as installed only when it carries WeChat's signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(screen.getPackageManager()).installPackage(wechat);
        screen.findViewById(R.id.wechat_bind_layout).performClick();
        Intent sent = TestSupport.nextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request is rebuilt from the intent extras to check the scope and the BINDING state
        // that the bind flow sends.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("BINDING", req.state);
    }

    @Test
    public void unbindAsksFirstAndConfirmUnbindsOnServer() {
        UserPrivacyActivity screen = privacy("已绑定").get();
        UserPrivacyFragment page = (UserPrivacyFragment) screen.getSupportFragmentManager().findFragmentById(R.id.my_user_privacy_container);
        screen.findViewById(R.id.unbind_wechat_tv).performClick();
        // The confirm dialog is a fragment whose view exists only after the transaction runs, so
        // the test waits for it before clicking.
        TestSupport.waitFor(() -> page.alertDialog.getView() != null);
        page.alertDialog.getView().findViewById(R.id.confirm_dialog_cancel).performClick();
        TestSupport.waitFor(() -> !page.alertDialog.isAdded());
        assertEquals("wx-openid-1", server.user(1).get("openid").getAsString());

        screen.findViewById(R.id.unbind_wechat_tv).performClick();
        TestSupport.waitFor(() -> page.alertDialog.getView() != null);
        page.alertDialog.getView().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestSupport.waitFor(() -> "未绑定".equals(text(screen, R.id.bind_status_tv)));
        assertFalse(page.alertDialog.isAdded());
        assertFalse(server.user(1).has("openid"));
    }

    @Test
    public void entriesOpenPhoneChangeBlacklistAndPrivacyPolicy() {
        UserPrivacyActivity screen = privacy("已绑定").get();
        screen.findViewById(R.id.revise_phone_no_tv).performClick();
        assertEquals(UserPrivacyRevisePhoneNoActivity.class.getName(), started());
        screen.findViewById(R.id.blacklist_tv).performClick();
        assertEquals(UserBlacklistActivity.class.getName(), started());
        screen.findViewById(R.id.privacy_policy_tv).performClick();
        Intent policy = TestSupport.nextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("RULE_ORIGIN"));
    }

    @Test
    public void changePhoneChecksCodeAndMovesAccount() {
        UserPrivacyRevisePhoneNoActivity screen = Robolectric.buildActivity(UserPrivacyRevisePhoneNoActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.verify_code_et);
        TextView error = screen.findViewById(R.id.error_msg_tv);
        ((EditText) screen.findViewById(R.id.phone_no_et)).setText("13900000009");
        screen.findViewById(R.id.send_code_btn).performClick();
        TestSupport.waitFor(() -> server.code("13900000009") != null);
        code.setText("12345");
        screen.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", error.getText().toString());
        code.setText(server.code("13900000009"));
        assertEquals(View.INVISIBLE, error.getVisibility());
        screen.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000009", server.user(1).get("phone").getAsString());

        // Under login(99) the test expects the server to reject the session: sending a code
        // finishes the screen and opens the code login screen.
        TestSupport.login(99);
        UserPrivacyRevisePhoneNoActivity expired = Robolectric.buildActivity(UserPrivacyRevisePhoneNoActivity.class).setup().get();
        ((EditText) expired.findViewById(R.id.phone_no_et)).setText("13900000008");
        expired.findViewById(R.id.send_code_btn).performClick();
        TestSupport.waitFor(expired::isFinishing);
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), started());
    }

    @Test
    public void blacklistLoadsRefreshesUnblocksAndRetries() throws InterruptedException {
        UserBlacklistActivity screen = blacklist();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestSupport.waitFor(() -> shown(screen) == 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("屏蔽用户14", row(screen, 0));

        block(20, 1800000000000L);
        list(screen).refresh();
        TestSupport.waitFor(() -> "屏蔽用户20".equals(row(screen, 0)));

        // Position 1 is the first data row. Removing it drops only that row on screen (10 to 9)
        // while the server goes from 13 to 12, so the list is not reloaded.
        list(screen).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_btn).performClick();
        TestSupport.waitFor(() -> "屏蔽用户14".equals(row(screen, 0)));
        assertEquals(9, shown(screen));
        assertEquals(12, blocked().size());
        // A second removal sent before the first one's reply drops its own user too.
        String third = row(screen, 2);
        list(screen).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_btn).performClick();
        // This polls up to 500 × 10 ms for the server to record the first removal. Sleeping does
        // not run the main looper, so the screen has not yet handled that reply when the next
        // click is made.
        for (int i = 0; i < 500 && blocked().size() > 11; i++) Thread.sleep(10);
        // Position 2 is still the old second row, so after both removals the row captured as third
        // is on top and 9 − 2 = 7 rows remain.
        list(screen).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.remove_btn).performClick();
        TestSupport.waitFor(() -> shown(screen) == 7);
        assertEquals(third, row(screen, 0));

        View top = screen.findViewById(R.id.top_btn);
        list(screen).scrollBy(0, 300);
        TestSupport.waitFor(() -> top.getVisibility() == View.VISIBLE);
        top.performClick();
        TestSupport.waitFor(() -> !list(screen).canScrollVertically(-1));

        // Port 1 on loopback refuses connections, so a newly opened blacklist screen shows the
        // network error overlay.
        System.setProperty("yiting.api", "http://127.0.0.1:1/");
        UserBlacklistActivity failed = blacklist();
        View overlay = failed.findViewById(R.id.exception_layout);
        TestSupport.waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，请稍后重试", text(failed, R.id.syn_exception_message));
        // The stub is set up again before retry, and the retry is expected to load the usual 10
        // rows and hide the overlay.
        TestSupport.server();
        failed.findViewById(R.id.syn_exception_retry).performClick();
        TestSupport.waitFor(() -> shown(failed) == 10);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void blacklistPagesByLastTimeAndCode1001MeansEmpty() {
        UserBlacklistActivity screen = blacklist();
        TestSupport.waitFor(() -> shown(screen) == 10);
        loadMore(screen);
        TestSupport.waitFor(() -> shown(screen) == 12);
        assertEquals("屏蔽用户3", row(screen, 11));
        loadMore(screen);
        TestSupport.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // An entry older than every loaded row shows up on the next load more (12 to 13), so
        // paging continues after the last loaded item's time.
        block(2, 1600000000000L);
        loadMore(screen);
        TestSupport.waitFor(() -> shown(screen) == 13);

        while (blocked().size() > 0) blocked().remove(0);
        View overlay = screen.findViewById(R.id.exception_layout);
        list(screen).refresh();
        TestSupport.waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(screen, R.id.syn_exception_message));
        block(21, 1800000000000L);
        screen.findViewById(R.id.syn_exception_retry).performClick();
        TestSupport.waitFor(() -> shown(screen) == 1 && "屏蔽用户21".equals(row(screen, 0)));
        assertEquals(View.GONE, overlay.getVisibility());
        // With one row loaded, the leading extra row at position 0 is hidden.
        assertEquals(View.GONE, list(screen).findViewHolderForAdapterPosition(0).itemView.getVisibility());

        // User 2 has no blacklist entries, so the empty overlay appears on the first load.
        TestSupport.login(2);
        UserBlacklistActivity empty = blacklist();
        TestSupport.waitFor(() -> "暂无数据".equals(text(empty, R.id.syn_exception_message)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.exception_layout).getVisibility());
    }
}

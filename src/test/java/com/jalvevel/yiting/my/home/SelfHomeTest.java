/*
 * Covers the self home page and the my-data layer behind it, against a stub server. The UI tests
 * switch tabs through the paired TABS and LISTS arrays and read rows from their XRecyclerView
 * lists. presenterPagingRules drives MyHomePresenter through a proxy view that logs each call. The
 * repository tests pass proxy callbacks made by callback, which store the called method's name and
 * arguments in answer; name and got then wait on it. Calls to login switch the current user
 * between steps.
 */
package com.jalvevel.yiting.my.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.eda.data.bean.EDADetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.main.EDAHotDetailActivity;
import com.jalvevel.yiting.information.data.bean.ChangeFollowerReqDto;
import com.jalvevel.yiting.live.LiveDetailActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.bean.CheckBlacklistReqDto;
import com.jalvevel.yiting.mainmenu.data.bean.UserTrendsReqDto;
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity;
import com.jalvevel.yiting.my.data.MyDataCallbacks;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.data.bean.BlackListCheckDto;
import com.jalvevel.yiting.my.data.bean.InformationRewardListReqDto;
import com.jalvevel.yiting.my.data.bean.MyFolloweeReqDto;
import com.jalvevel.yiting.my.data.bean.SelfHomeListReqDto;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.GsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.jalvevel.yiting.TestSupport.login;
import static com.jalvevel.yiting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelfHomeTest implements MyDataCallbacks {
    private static final int[] TABS = {R.id.self_home_live_tab, R.id.self_home_eda_tab, R.id.self_home_listening_tab};
    private static final int[] LISTS = {R.id.self_home_live_rv, R.id.self_home_eda_rv, R.id.self_home_listening_rv};
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyDataRepository repository = MyDataRepository.getInstance();
    private StubServer server;
    /**
     * Written by callback proxies and read by polling; volatile makes a write from the thread
     * running the callback visible to that read.
     */
    private volatile Object[] answer;
    /**
     * Names of the methods the presenter called on the proxy view, each with a list size where one
     * was passed.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        login(1);
    }

    private SelfHomeActivity open() {
        Intent intent = new Intent(context, SelfHomeActivity.class).putExtra("USER_ID", 1L);
        return Robolectric.buildActivity(SelfHomeActivity.class, intent).setup().get();
    }

    private static XRecyclerView tab(SelfHomeActivity activity, int index) {
        activity.findViewById(TABS[index]).performClick();
        XRecyclerView list = activity.findViewById(LISTS[index]);
        // The adapter count runs two above the data rows; the wait is for a first page of 5 rows.
        waitFor(() -> list.getAdapter().getItemCount() - 2 == 5);
        return list;
    }

    private static View item(XRecyclerView list, int position) {
        // Data row 0 sits at adapter position 1.
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static String text(XRecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    private static Intent started(Class<?> expected) {
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeLists() {
        SelfHomeActivity activity = open();
        String[] oldest = {"高血压的日常管理", "我的EDA第1篇", "收听第1场"};
        for (int i = 0; i < 3; i++) {
            XRecyclerView list = tab(activity, i);
            list.scrollToPosition(6);
            waitFor(() -> true);
            // Reporting an idle scroll state after scrolling to the end asks for the next page;
            // the sixth row is then the oldest item in each tab.
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> list.getAdapter().getItemCount() - 2 == 6);
            assertEquals(oldest[i], text(list, 5, R.id.self_home_item_title_tv));
        }

        // User 2 has no lives and no EDA, and each empty list shows its own toast.
        login(2);
        SelfHomeActivity empty = open();
        waitFor(() -> "暂无直播".equals(ShadowToast.getTextOfLatestToast()));
        empty.findViewById(R.id.self_home_eda_tab).performClick();
        waitFor(() -> "暂无EDA".equals(ShadowToast.getTextOfLatestToast()));

        // User 99's page finishes and opens login instead of showing data.
        login(99);
        SelfHomeActivity expired = open();
        waitFor(expired::isFinishing);
        started(LoginWithVerifyCodeActivity.class);
    }

    @Test
    public void itemClicksLabelsAndToTop() {
        // A small screen, so five rows overflow and the list can scroll.
        RuntimeEnvironment.setQualifiers("+w320dp-h240dp");
        SelfHomeActivity activity = open();
        XRecyclerView lives = tab(activity, 0);
        // A free live is labelled 免费; a priced one shows its price, here ¥29.
        assertEquals("免费", text(lives, 0, R.id.self_home_item_label_tv));
        assertEquals("¥29", text(lives, 1, R.id.self_home_item_label_tv));
        item(lives, 1).performClick();
        assertEquals(14L, started(LiveDetailActivity.class).getLongExtra("LIVE_ID", 0));

        lives.scrollToPosition(5);
        waitFor(() -> lives.canScrollVertically(-1));
        // The to-top button scrolls back until the list can no longer scroll up.
        activity.findViewById(R.id.self_home_to_top_tv).performClick();
        waitFor(() -> !lives.canScrollVertically(-1));

        item(tab(activity, 1), 0).performClick();
        // Row 0 of the EDA tab is the sixth, newest EDA, passed whole to the detail page.
        assertEquals("第6篇EDA的正文", ((EDAHotDetailResDto) started(EDAHotDetailActivity.class)
                .getSerializableExtra("EDA_HOT_DETAIL")).getContent());

        item(tab(activity, 2), 0).performClick();
        assertEquals(3L, started(LiveRoomListenerPerspectiveActivity.class).getLongExtra("LIVE_ID", 0));
    }

    private void step(Runnable call) {
        // Waits until the view proxy has logged at least one more call, so each step's answer is
        // logged before the next step starts.
        int before = calls.size();
        call.run();
        waitFor(() -> calls.size() > before);
    }

    @Test
    public void presenterPagingRules() {
        MyHomeContract.View view = (MyHomeContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MyHomeContract.View.class}, (proxy, method, args) ->
                        calls.add(method.getName() + (args[0] instanceof List ? " " + ((List<?>) args[0]).size() : "")));
        MyHomePresenter presenter = new MyHomePresenter(view, repository);
        // Trace: the first page shows 5 rows, the next page brings the total to 5 + 1 = 6, an
        // empty page still passes on all 6, and a refresh starts again at 5.
        step(() -> presenter.loadLiveList(context));
        step(() -> presenter.loadMoreLive(context));
        step(() -> presenter.loadMoreLive(context));
        step(() -> presenter.loadLiveList(context));
        login(2);
        step(() -> presenter.loadListeningHistory(context));
        step(() -> presenter.loadEdaList(context));
        step(() -> presenter.loadMoreEda(context));
        // next page appends; an empty one still hands on the list; refresh starts over; no hint for listening;
        // more EDA after an empty first page
        assertEquals("[setPresenter, showLiveData 5, showMoreLiveData 6, showMoreLiveData 6, showLiveData 5, "
                + "showListeningHistoryData 0, showErrorMsg, showMorEDAData 0]", calls.toString());
    }

    /** Keeps the name and first and last arguments of the callback method called. */
    private <T> T callback(Class<T> type) {
        // Cleared first, so name waits for this request's answer rather than an earlier one.
        answer = null;
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) ->
                answer = new Object[]{method.getName(), args == null ? null : args[0], args == null ? null : args[args.length - 1]}));
    }

    private Object name() {
        waitFor(() -> answer != null);
        return answer[0];
    }

    private String got() {
        // The first argument rendered as JSON.
        return name() + " " + GsonUtil.getGson().toJson(answer[1]);
    }

    @Test
    public void followCalls() {
        ChangeFollowerReqDto follow = new ChangeFollowerReqDto();
        follow.setUserId(2L);
        repository.changeFollower(context, follow, false, callback(ChangeFollowerCallback.class));
        assertEquals("onSuccess {\"status\":0}", got());
        // The same follow request sent twice returns different statuses, first 0 and then 1.
        repository.changeFollower(context, follow, false, callback(ChangeFollowerCallback.class));
        assertEquals("onSuccess {\"status\":1}", got());
        repository.getFolloweeList(context, new MyFolloweeReqDto(), false, callback(MyFolloweeCallback.class));
        assertEquals("onSuccess [{\"userId\":2,\"nickname\":\"听友二号\"}]", got());
        repository.getMyFollowers(context, new MyFolloweeReqDto(), false, callback(MyFolloweeCallback.class));
        assertEquals("onSuccess [{\"userId\":2,\"nickname\":\"听友二号\"}]", got());
        CheckBlacklistReqDto check = new CheckBlacklistReqDto();
        check.setUserId(2L);
        // Once user 2's blacklist holds user 1, the check returns status 2.
        server.user(2).add("blacklist", new com.google.gson.JsonParser().parse("[{\"userId\":1}]"));
        repository.checkBlacklist(context, check, callback(ChangeFollowerCallback.class));
        assertEquals("onSuccess {\"status\":2}", got());
    }

    @Test
    public void homePageCalls() {
        SelfHomeListReqDto home = new SelfHomeListReqDto();
        home.setUserId(2L);
        String courses = "[{\"title\":\"糖尿病问答\"},{\"title\":\"没有内容的直播\"},{\"title\":\"高血压的日常管理\"}]";
        repository.getSelfHome(context, home, callback(SelfHomeCallback.class));
        assertEquals("onSuccess {\"mainResDto\":{\"nickname\":\"听友二号\",\"followerNum\":1},"
                + "\"liveList\":" + courses + ",\"albumList\":[{\"albumId\":3,\"albumName\":\"糖尿病专辑\"}],"
                + "\"medInfoList\":[{\"medInfoId\":2,\"title\":\"科学补钙\"},{\"medInfoId\":1,\"title\":\"春季过敏防护\"}]}", got());
        repository.getSelfHomeCourses(context, home, callback(SelfHomeCourseCallback.class));
        assertEquals("onSuccess " + courses, got());
        repository.getSelfHomeAlbums(context, home, callback(SelfHomeAlbumCallback.class));
        assertEquals("onSuccess [{\"albumId\":3,\"albumName\":\"糖尿病专辑\"}]", got());
        // With lastTime set, only the older of the two infos comes back.
        home.setLastTime(1700000120000L);
        repository.getSelfHomeRelativeInfo(context, home, callback(InformationRelativeCallback.class));
        assertEquals("onSuccess [{\"medInfoId\":1,\"title\":\"春季过敏防护\"}]", got());
        UserTrendsReqDto trends = new UserTrendsReqDto();
        trends.setUserId(2L);
        repository.getUserTrends(context, trends, callback(UserTrendsCallback.class));
        assertEquals("onSuccess [{\"content\":\"发布了新课程\"}]", got());
        EDADetailReqDto eda = new EDADetailReqDto();
        eda.setEdaId(3L);
        repository.getEdaDetail(context, eda, callback(EdaDetailCallback.class));
        assertEquals("onDataLoaded {\"title\":\"我的EDA第3篇\",\"content\":\"第3篇EDA的正文\"}", got());

        InformationRewardListReqDto rewards = new InformationRewardListReqDto();
        rewards.setMedInfoId(1L);
        repository.getInformationRewardList(context, rewards, false, callback(InformationRewardCallback.class));
        assertEquals("onSuccess [{\"nickname\":\"听友三号\",\"money\":\"2.00\"},{\"nickname\":\"听友一号\",\"money\":\"5.00\"}]", got());
        rewards.setMedInfoId(9L);
        repository.getInformationRewardList(context, rewards, false, callback(InformationRewardCallback.class));
        // For an unknown medInfoId, the failure's last argument is 404.
        assertEquals("onFailure 404", name() + " " + answer[2]);
    }

    @Test
    public void accountCalls() throws Exception {
        File image = File.createTempFile("background", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        repository.uploadBackground(context, image, callback(SimpleResultCallback.class));
        assertEquals("onSuccess", name());
        // The uploaded background is stored under the file's own name.
        assertTrue(server.user(1).get("background").getAsString().endsWith("/" + image.getName()));

        BlackListCheckDto block = new BlackListCheckDto();
        block.setUserId(2L);
        block.setStatus(1);
        repository.verifyBlacklist(context, block, callback(SimpleResultCallback.class));
        assertEquals("onSuccess", name());
        assertTrue(server.user(1).get("blacklist").toString().contains("\"userId\":2,"));

        repository.logout(context, callback(SimpleResultCallback.class));
        assertEquals("onSuccess", name());
        // Logout removes user 1's token on the server, so a second logout reports onTokenExpired.
        assertNull(server.userByToken("token-user-1"));
        repository.logout(context, callback(SimpleResultCallback.class));
        assertEquals("onTokenExpired", name());
    }
}

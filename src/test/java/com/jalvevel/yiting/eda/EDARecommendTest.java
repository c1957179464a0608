/*
 * Robolectric tests for EDARecommendActivity against the StubServer's hotEdas seed, run as user 1.
 * The seed holds twelve items, and one page holds ten. Each test opens a fresh activity and waits
 * on the main looper until the first page shows. It then drives the XRecyclerView through refresh,
 * load-more, item taps and the to-top button, and checks the expired-token path and the bottom
 * player's response to MusicService events.
 */
package com.jalvevel.yiting.eda;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.main.EDAHotDetailActivity;
import com.jalvevel.yiting.eda.recommend.EDARecommendActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.service.MusicServicePlayEvent;
import com.jalvevel.yiting.service.MusicStateEvent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EDARecommendTest {
    /**
     * Kept so tests can edit the seed data between loads.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.login(1);
    }

    private EDARecommendActivity open() {
        // setup runs the activity through create, start and resume, then returns without waiting
        // for the first page request.
        ActivityController<EDARecommendActivity> controller = Robolectric.buildActivity(EDARecommendActivity.class).setup();
        return controller.get();
    }

    private static XRecyclerView list(EDARecommendActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Items shown, without the refresh header and the load-more footer. */
    private static int shown(EDARecommendActivity activity) {
        // XRecyclerView's wrapping adapter counts a refresh header and a load-more footer, so ten
        // items report 12.
        return list(activity).getAdapter().getItemCount() - 2;
    }

    private static TextView firstTitle(EDARecommendActivity activity) {
        // Position 0 is the refresh header, so position 1 is the first item.
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(1);
        return holder.itemView.findViewById(R.id.title_tv);
    }

    @Test
    public void firstPageShowsAsTwoColumnGridAndEmptyListShowsHint() {
        EDARecommendActivity activity = open();
        TestSupport.waitFor(() -> shown(activity) == 10);
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        // The first item is number 12 of the twelve seeded, so the newest comes first.
        assertEquals("热门推荐第12篇", firstTitle(activity).getText().toString());

        // Empties the seed list in place, so the next screen gets no items and shows the 暂无数据
        // toast.
        while (server.seed("hotEdas").size() > 0) {
            server.seed("hotEdas").remove(0);
        }
        open();
        TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndEndsIndicator() {
        EDARecommendActivity activity = open();
        TestSupport.waitFor(() -> shown(activity) == 10);
        // deepCopy keeps item 12 in the seed unchanged. The copy gets the new hotId 13 and a
        // createTime the test expects to sort ahead of every seeded item.
        JsonObject newest = server.find("hotEdas", "hotId", 12).deepCopy();
        newest.addProperty("hotId", 13);
        newest.addProperty("title", "最新一篇");
        newest.addProperty("createTime", 1800000000000L);
        server.seed("hotEdas").add(newest);

        // Refresh reloads page 1, so the count stays 10 rather than 11, with item 13 now first.
        list(activity).refresh();
        TestSupport.waitFor(() -> "最新一篇".equals(firstTitle(activity).getText().toString()));
        assertEquals(10, shown(activity));
        // A gone header means the refresh indicator was ended after the reload.
        assertEquals(View.GONE, list(activity).findViewHolderForAdapterPosition(0).itemView.getVisibility());
    }

    @Test
    public void loadMoreAppendsPageAfterLastCreateTime() {
        EDARecommendActivity activity = open();
        TestSupport.waitFor(() -> shown(activity) == 10);
        XRecyclerView list = list(activity);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idles the looper once, so the scroll is laid out before the idle scroll state is
        // reported.
        TestSupport.waitFor(() -> true);
        // XRecyclerView checks for load-more when scrolling becomes idle with the footer in view.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 10 + the 2 remaining seeded items = 12.
        TestSupport.waitFor(() -> shown(activity) == 12);
    }

    @Test
    public void readCountLabelFollowsReadNum() {
        EDARecommendActivity activity = open();
        TestSupport.waitFor(() -> shown(activity) == 10);
        TextView readNum = list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.read_num_tv);
        // The first item's readNum followed by the 阅读 suffix.
        assertEquals("120阅读", readNum.getText().toString());
    }

    @Test
    public void tappingItemOpensHotDetail() {
        EDARecommendActivity activity = open();
        TestSupport.waitFor(() -> shown(activity) == 10);
        // Position 2 is the second item, article 11, since position 0 is the header.
        list(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda hand back the intent. Each poll consumes one started
        // intent.
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        assertEquals(EDAHotDetailActivity.class.getName(), started[0].getComponent().getClassName());
        EDAHotDetailResDto detail = (EDAHotDetailResDto) started[0].getSerializableExtra("EDA_HOT_DETAIL");
        assertEquals("第11篇的正文", detail.getContent());
        // The default -1 tells a missing extra apart from 0.
        assertEquals(1, started[0].getIntExtra("OFFICIAL_FLAG", -1));
    }

    @Test
    public void toTopShowsWhileScrollingDownAndScrollsToTop() {
        EDARecommendActivity activity = open();
        TestSupport.waitFor(() -> shown(activity) == 10);
        View toTop = activity.findViewById(R.id.to_top_view);
        // Scrolling down 300 px is what makes the to-top view appear.
        list(activity).scrollBy(0, 300);
        TestSupport.waitFor(() -> toTop.getVisibility() == View.VISIBLE);
        toTop.performClick();
        // Once the list cannot scroll up, it is back at the top.
        TestSupport.waitFor(() -> !list(activity).canScrollVertically(-1));
    }

    @Test
    public void expiredTokenOpensLoginAndClosesScreen() {
        // Overrides the setUp login with 99, the id that takes the expired-token path.
        TestSupport.login(99);
        EDARecommendActivity activity = open();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStartedActivity()) != null);
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomPlayerFollowsPlayState() {
        // The static state is set before the screen opens, so it finds a paused track and shows
        // the player from creation.
        MusicService.playState = MusicService.PAUSE;
        EDARecommendActivity activity = open();
        View player = activity.findViewById(R.id.fl_bottom_container);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Each assertion comes right after its post, with no looper idling.
        EventBus.getDefault().post(new MusicStateEvent(MusicStateEvent.STOPPED));
        assertEquals(View.GONE, player.getVisibility());
        EventBus.getDefault().post(new MusicServicePlayEvent("hot", "1", null));
        assertEquals(View.VISIBLE, player.getVisibility());
    }
}

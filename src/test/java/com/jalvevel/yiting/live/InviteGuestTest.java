/*
 * Checks the anchor's guest-invitation screen. User 2 opens live 3's anchor room and taps the
 * title bar to reach InviteGuestActivity. The test then inspects the grouped candidate list
 * through its item decorations, the text drawn on a canvas, and the StubServer's guest records.
 * Inviting and cancelling are checked both on the row button and in the status the server stores.
 */
package com.jalvevel.yiting.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;
import com.jalvevel.yiting.mainmenu.live.LiveRoomAnchorPerspectiveActivity;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteGuestTest {
    @Test
    public void candidatesGroupUnderStickyHeadersAndRowButtonInvitesOrCancels() {
        StubServer server = TestSupport.server();
        TestSupport.login(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomAnchorPerspectiveActivity.class);
        intent.putExtra("LIVE_ID", Long.valueOf(3));
        LiveRoomAnchorPerspectiveActivity anchor = Robolectric.buildActivity(LiveRoomAnchorPerspectiveActivity.class, intent).setup().get();
        anchor.findViewById(R.id.lv_bar_title_mission_detail_layout).performClick();
        Intent started = TestSupport.nextStartedActivity();
        assertEquals(InviteGuestActivity.class.getName(), started.getComponent().getClassName());
        InviteGuestActivity screen = Robolectric.buildActivity(InviteGuestActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.invite_guest_rv);
        // waitFor polls until the four candidate rows are laid out, two per group.
        TestSupport.waitFor(() -> list.getChildCount() == 4);

        List<String> names = new ArrayList<>();
        List<Integer> gaps = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.invite_guest_name_tv)).getText().toString());
            gaps.add(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)));
        }
        assertEquals("[王医生, 李医生, 听友一号, 听友六号]", names.toString());
        // Only the first row of each group gets a top gap, where its header is drawn; rows 1 and 3
        // continue a group and get none.
        assertTrue(gaps.get(0) > 0 && gaps.get(2).equals(gaps.get(0)));
        assertEquals(0, (int) gaps.get(1));
        assertEquals(0, (int) gaps.get(3));
        // The first group's title shows up twice in draw order, one more title than the number of
        // groups.
        assertEquals("[历史邀请嘉宾, 参与人, 历史邀请嘉宾]", headers(list));

        TextView button = list.getChildAt(2).findViewById(R.id.invite_guest_action_btn);
        assertEquals("邀请", button.getText().toString());
        // Row 2 is user 1: inviting sets that user's server status to 1 and turns the button into
        // cancel, and a second tap sets it back to 0.
        button.performClick();
        TestSupport.waitFor(() -> "取消邀请".equals(((TextView) list.getChildAt(2).findViewById(R.id.invite_guest_action_btn)).getText().toString()));
        assertEquals(1, findGuest(server, 1).get("status").getAsInt());
        list.getChildAt(2).findViewById(R.id.invite_guest_action_btn).performClick();
        TestSupport.waitFor(() -> findGuest(server, 1).get("status").getAsInt() == 0
                && "邀请".equals(((TextView) list.getChildAt(2).findViewById(R.id.invite_guest_action_btn)).getText().toString()));

        // A first row with no type is drawn under an empty header.
        screen.showGuests(Arrays.asList(GsonUtil.getGson().fromJson(
                "[{\"userId\":7,\"nickname\":\"听友七号\"},{\"userId\":4,\"nickname\":\"王医生\",\"type\":1}]", InviteListResDto[].class)));
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // The untyped first row's header text is not one of the two known titles, so only the
        // typed row's title is collected.
        assertEquals("[历史邀请嘉宾]", headers(list));
    }

    private static String headers(RecyclerView list) {
        // Drawing into an offscreen bitmap lets Robolectric's shadow canvas record every text
        // draw, including header text that item decorations paint rather than views.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String text = shadowOf(canvas).getDrawnTextEvent(i).text;
            // Keeping only the two titles drops row texts such as names and button labels.
            if (text.equals("历史邀请嘉宾") || text.equals("参与人")) {
                headers.add(text);
            }
        }
        return headers.toString();
    }

    private static com.google.gson.JsonObject findGuest(StubServer server, long userId) {
        // Reads the server's liveGuests record whose userId matches.
        return server.find("liveGuests", "userId", userId);
    }
}

/*
 * Shows the anchor's view of a live room on a plain layout, with a title bar whose right-hand text
 * opens the guest invitation screen for the same room.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.live.InviteGuestActivity;

/** A live room as its anchor sees it (extra LIVE_ID), with the entry to invite guests. */
public class LiveRoomAnchorPerspectiveActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        setBarTitle(getString(R.string.live_room_title));
        setRightTxt(getString(R.string.invite_guest_title));
    }

    /**
     * Passes on the room id this screen was started with; if LIVE_ID was missing, 0 is sent.
     */
    @Override
    public void onRightTxtClicked() {
        Intent intent = new Intent(this, InviteGuestActivity.class);
        intent.putExtra("LIVE_ID", getIntent().getLongExtra("LIVE_ID", 0L));
        startActivity(intent);
    }
}

package com.jalvevel.yiting.mainmenu.live;

import com.jalvevel.yiting.mainmenu.PlainPageActivity;

/** A video course page (extras LIVE_ID, USER_ID). */
public class AnchorPerspectiveVideoActivity extends PlainPageActivity {
}

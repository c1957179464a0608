package com.jalvevel.yiting.mainmenu.live;

import com.jalvevel.yiting.mainmenu.PlainPageActivity;

/** An audio course page (extras LIVE_ID, USER_ID). */
public class AnchorPerspectiveAudioActivity extends PlainPageActivity {
}

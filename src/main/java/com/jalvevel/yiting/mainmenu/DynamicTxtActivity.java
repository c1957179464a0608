package com.jalvevel.yiting.mainmenu;

/** A text post (extra FEED_ID). */
public class DynamicTxtActivity extends PlainPageActivity {
}

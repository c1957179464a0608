package com.jalvevel.yiting.mainmenu;

/** The comments of a feed item (extra FEED_ID). */
public class CommentDetailsActivity extends PlainPageActivity {
}

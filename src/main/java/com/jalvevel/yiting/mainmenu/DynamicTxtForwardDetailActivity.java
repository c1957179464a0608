package com.jalvevel.yiting.mainmenu;

/** Forwarding a feed item (extra FORWARD_CONTENT). */
public class DynamicTxtForwardDetailActivity extends PlainPageActivity {
}

package com.jalvevel.yiting.mainmenu;

/** The user's messages. */
public class MainMsgActivity extends PlainPageActivity {
}

package com.jalvevel.yiting.mainmenu;

/** Paying the bail. */
public class BailActivity extends PlainPageActivity {
}

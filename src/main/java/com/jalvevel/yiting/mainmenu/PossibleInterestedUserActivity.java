package com.jalvevel.yiting.mainmenu;

/** Users the viewer may want to follow. */
public class PossibleInterestedUserActivity extends PlainPageActivity {
}

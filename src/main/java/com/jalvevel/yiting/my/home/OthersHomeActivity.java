/*
 * Bare screen titled as another user's home page; it only sets a plain layout, a back button and
 * the title.
 */
package com.jalvevel.yiting.my.home;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;

/** Another user's home page (extra USER_ID). */
public class OthersHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        setBarTitle(getString(R.string.others_home_title));
    }
}

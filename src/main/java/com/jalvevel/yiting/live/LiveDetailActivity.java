/*
 * Shows the live detail page: the shared plain layout with a back button and its title, and
 * onCreate sets up nothing else.
 */
package com.jalvevel.yiting.live;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;

/** The detail page of a live (extra LIVE_ID). */
public class LiveDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        setBarTitle(getString(R.string.live_detail_title));
    }
}

/*
 * Shows a hot item whose title and content arrive as the EDA_HOT_DETAIL serializable extra, using
 * the plain layout with a back button.
 */
package com.jalvevel.yiting.eda.main;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;

public class EDAHotDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        // A missing extra makes detail null, so getTitle would throw NullPointerException.
        EDAHotDetailResDto detail = (EDAHotDetailResDto) getIntent().getSerializableExtra("EDA_HOT_DETAIL");
        setBarTitle(detail.getTitle());
        ((TextView) findViewById(R.id.plain_content_tv)).setText(detail.getContent());
    }
}

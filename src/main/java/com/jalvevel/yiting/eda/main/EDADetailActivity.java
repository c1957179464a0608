/*
 * Shows an EDA post whose title and content arrive as the EDA_DETAIL serializable extra.
 */
package com.jalvevel.yiting.eda.main;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;
import com.jalvevel.yiting.mainmenu.PlainPageActivity;

/** An EDA post (extras EDA_DETAIL, OFFICIAL_FLAG, COLLECT_STATUS). */
public class EDADetailActivity extends PlainPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: without it detail is null and the next line throws
        // NullPointerException.
        EDADetailResDto detail = (EDADetailResDto) getIntent().getSerializableExtra("EDA_DETAIL");
        setBarTitle(detail.getTitle());
        ((TextView) findViewById(R.id.plain_content_tv)).setText(detail.getContent());
    }
}

/*
 * Shows a page with a back button and, when the launching intent has extras, writes the Bundle's
 * toString text into one TextView.
 */
package com.jalvevel.yiting.mainmenu;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;

/** The plainest destination: it shows the extras it was given. */
public class PlainPageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setBackBtn();
        Bundle extras = getIntent().getExtras();
        // With no extras, or an empty Bundle, the TextView keeps the text from its layout.
        if (extras != null && extras.size() > 0) ((TextView) findViewById(R.id.plain_content_tv)).setText(extras.toString());
    }
}

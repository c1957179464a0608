/*
 * Shows the backgrounds from the repository as images built by hand into a LinearLayout, and
 * returns the tapped one's URL to the caller as the result. The load starts in onCreate and its
 * subscription is dropped in onDestroy. A load error only shows a toast and leaves the list empty.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.mainmenu.data.Injection;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;
import com.jalvevel.yiting.utils.ImageLoader;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

import rx.Subscription;

/** The live backgrounds to pick from; a tap returns its URL as USER_LIVE_BG_URL. */
public class CreateLiveSetBgActivity extends BaseActivity implements MainMenuRepository.Callback<List<CourseShareBgDto>> {
    /**
     * Held only so onDestroy can unsubscribe, which stops a late reply from building views on a
     * finished activity.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live_set_bg);
        setBackBtn();
        setBarTitle(getString(R.string.live_set_bg_title));
        subscription = Injection.provideRepository().getCourseBackgrounds(this, this);
    }

    @Override
    public void onSuccess(List<CourseShareBgDto> backgrounds) {
        LinearLayout list = findViewById(R.id.live_bg_list);
        for (CourseShareBgDto bg : backgrounds) {
            // Inflated with the list as parent but not attached, so layout params come from the
            // list and addView attaches it below.
            ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.course_share_bg_item, list, false);
            ImageLoader.getInstance().load(this, bg.getBgUrl(), image);
            image.setOnClickListener(v -> {
                // Each listener captures its own bg, so the tapped image's URL is the one
                // returned.
                setResult(RESULT_OK, new Intent().putExtra("USER_LIVE_BG_URL", bg.getBgUrl()));
                finish();
            });
            list.addView(image);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }
}

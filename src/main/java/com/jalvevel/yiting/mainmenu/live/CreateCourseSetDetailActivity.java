/*
 * Opens the course detail page. It reads the introduction text, pictures, outline entries, album
 * and picture ids from the starting intent and passes them into a CreateCourseSetDetailFragment,
 * which it adds only when the container has none. A new CreateCourseSetDetailPresenter is built
 * around the fragment on each onCreate. The complete text on the right of the title bar posts a
 * GetCourseDetailEvent, which leaves collecting and returning the details to that event's
 * subscribers.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.mainmenu.data.bean.GetCourseDetailEvent;
import com.jalvevel.yiting.utils.FragmentUtils;
import com.jalvevel.yiting.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建课程设置详情 Activity
 */

public class CreateCourseSetDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_set_detail);
        setBarTitle(getString(R.string.yz_create_course_detail_title));
        setRightTxt(getString(R.string.yz_create_course_detail_complete));
        setBackBtn();
        String liveIntroduceTxt = getIntent().getStringExtra("LIVE_INTRODUCE_TXT");
        ArrayList<String> liveIntroduceImgs = getIntent().getStringArrayListExtra("LIVE_INTRODUCE_PIC_LIST");
        ArrayList<String> liveOutlineTxts = getIntent().getStringArrayListExtra("LIVE_INTRODUCE_OUTLINE_LIST");
        String albumName = getIntent().getStringExtra("LIVE_ALBUM_NAME");
        // A missing album id becomes 0.
        Long albumId = getIntent().getLongExtra("LIVE_ALBUM_ID",0L);
        // With no array under this key the value is null, and Arrays.toString prints "null" for it
        // in the log below.
        String[] fieldIds = getIntent().getStringArrayExtra("LIVE_INTRODUCE_PIC_IDS");
        LogUtils.d("tag","introduceTxt = " + liveIntroduceTxt
                + "\nintroduceImgs = " + liveIntroduceImgs.toString()
        + "\noutlineData = " + liveOutlineTxts.toString()
                + "\nfieldIds = " + Arrays.toString(fieldIds)
                + "\nalbumName = " + albumName);
        CreateCourseSetDetailFragment createCourseSetDetailFragment = (CreateCourseSetDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.create_course_detail_container);
        // After recreation, the fragment already restored in the container is kept, so the intent
        // values only reach a newly created one.
        if (createCourseSetDetailFragment == null) {
            createCourseSetDetailFragment = CreateCourseSetDetailFragment
                    .newInstance(liveIntroduceTxt,
                            liveIntroduceImgs,
                            liveOutlineTxts,
                            albumName,
                            albumId,
                            fieldIds);
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    createCourseSetDetailFragment, R.id.create_course_detail_container);
        }
        new CreateCourseSetDetailPresenter(createCourseSetDetailFragment);
    }

    @Override
    public void onRightTxtClicked() {
        super.onRightTxtClicked();
        // The event carries no fields; it only signals that the user pressed complete.
        EventBus.getDefault().post(new GetCourseDetailEvent());
    }
}

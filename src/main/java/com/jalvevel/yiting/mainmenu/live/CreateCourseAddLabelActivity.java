/*
 * Sets up the primary label screen: a title bar with back and confirm text, the
 * CreateCourseAddLabelFragment reused from its container or newly added, and a
 * CreateCourseAddLabelPresenter built for it with the repository and this activity.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.information.data.bean.YZSelectLabelEvent;
import com.jalvevel.yiting.utils.FragmentUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Primary label picker. Confirm posts YZSelectLabelEvent, which the fragment handles by asking the
 * presenter to confirm the selected labels.
 */
public class CreateCourseAddLabelActivity extends BaseActivity {

    public CreateCourseAddLabelActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_add_label);
        initView();
    }

    private void initView(){
        setBackBtn();
        setBarTitle(getString(R.string.yz_add_label_title));
        setRightTxt(getString(R.string.yz_title_bar_right_txt_confirm));

        CreateCourseAddLabelFragment createCourseAddLabelFragment= (CreateCourseAddLabelFragment) getSupportFragmentManager().
                findFragmentById(R.id.create_course_add_label_container);
        if (null==createCourseAddLabelFragment){
            createCourseAddLabelFragment=CreateCourseAddLabelFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(),createCourseAddLabelFragment,R.id.create_course_add_label_container);
        }
        // A presenter is constructed on each onCreate, including when the fragment was restored.
        new CreateCourseAddLabelPresenter(createCourseAddLabelFragment, com.jalvevel.yiting.mainmenu.data.Injection.provideRepository(),this);
    }

    @Override
    public void onRightTxtClicked() {
        // The event carries no data; only a subscriber registered when it is posted, such as this
        // screen's fragment while its view exists, reacts to it.
        super.onRightTxtClicked();
        EventBus.getDefault().post(new YZSelectLabelEvent());
    }
}

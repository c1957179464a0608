/*
 * Sets up the secondary label screen from the primary labels sent in the intent. The origin extra
 * decides which list receives them: "LABEL_ORIGIN_COURSE" fills the course list, and any other
 * value fills the jk list, while the other list stays empty. Both lists and the origin go to a
 * CreateCourseAddSecondaryLabelPresenter built with the reused or newly added fragment. The
 * complete button posts YZSelectSecondaryLabelEvent.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.information.data.bean.YZSelectSecondaryLabelEvent;
import com.jalvevel.yiting.utils.FragmentUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CreateCourseAddSecondaryLabelActivity extends BaseActivity {

    public CreateCourseAddSecondaryLabelActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_add_secondary_label);
        initView();
    }

    private void initView(){
        setBackBtn();
        setBarTitle(getString(R.string.yz_add_secondary_label_title));
        setRightTxt(getString(R.string.yz_title_bar_right_txt_complete));

        // Both lists start empty, so the unused one reaches the presenter empty rather than null.
        ArrayList courseLabelResDtoList=new ArrayList<>();
        ArrayList jkLabelResDtoList = new ArrayList<>();
        String labelOrigin = getIntent().getStringExtra("FIRST_LEVEL_LABEL_ORIGIN");
        // Example: the primary course picker sends "LABEL_ORIGIN_COURSE", so its labels land in
        // the course list.
        if(labelOrigin.equals("LABEL_ORIGIN_COURSE")){
            courseLabelResDtoList = getIntent().getParcelableArrayListExtra("FIRST_LEVEL_LABEL");
        }else{
            jkLabelResDtoList = getIntent().getParcelableArrayListExtra("FIRST_LEVEL_LABEL");
        }


        CreateCourseAddSecondaryLabelFragment createCourseAddSecondaryLabelFragment= (CreateCourseAddSecondaryLabelFragment) getSupportFragmentManager()
                .findFragmentById(R.id.create_course_add_secondary_label_container);
        if (null==createCourseAddSecondaryLabelFragment){
            createCourseAddSecondaryLabelFragment=CreateCourseAddSecondaryLabelFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(),createCourseAddSecondaryLabelFragment,R.id.create_course_add_secondary_label_container);
        }
        new CreateCourseAddSecondaryLabelPresenter(createCourseAddSecondaryLabelFragment, com.jalvevel.yiting.mainmenu.data.Injection.provideRepository(),this,
                courseLabelResDtoList,jkLabelResDtoList,labelOrigin);
    }

    @Override
    public void onRightTxtClicked() {
        super.onRightTxtClicked();
        // The event carries no data; only registered subscribers react to it.
        EventBus.getDefault().post(new YZSelectSecondaryLabelEvent());
    }
}

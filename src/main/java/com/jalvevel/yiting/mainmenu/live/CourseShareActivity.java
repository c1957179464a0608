/*
 * Opens the course share screen: the CourseShareBean passed under the intent extra
 * "COURSE_SHARE_BEAN" goes into a newly made CourseShareFragment, and a CourseSharePresenter is
 * then built with that fragment, the repository and this activity.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.mainmenu.data.Injection;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBean;
import com.jalvevel.yiting.utils.FragmentUtils;

public class CourseShareActivity extends BaseActivity{

    public CourseShareActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_share);
        initView();
    }

    private void initView(){
        CourseShareBean courseShareBean=getIntent().getParcelableExtra("COURSE_SHARE_BEAN");
        // Looking up the container first reuses a fragment restored after recreation instead of
        // adding a second one, but a new presenter is still constructed every time.
        CourseShareFragment courseShareFragment= (CourseShareFragment) getSupportFragmentManager().findFragmentById(R.id.course_share_container);
        if (null==courseShareFragment){
            courseShareFragment=CourseShareFragment.newInstance(courseShareBean);
            FragmentUtils.addFragment(getSupportFragmentManager(),courseShareFragment,R.id.course_share_container);
        }
        new CourseSharePresenter(courseShareFragment,Injection.provideRepository(),this);
    }
}

/*
 * Hosts the album management fragment, created with a mode string for the create-course flow,
 * under a title for choosing an album. A fragment already in the container after recreation is
 * reused, and only a missing one is added. Either way, a new ManageAlbumPresenter is built around
 * the fragment on every onCreate, including after recreation.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.my.data.DataManager;
import com.jalvevel.yiting.my.live.ManageAlbumFragment;
import com.jalvevel.yiting.my.live.ManageAlbumPresenter;
import com.jalvevel.yiting.utils.FragmentUtils;

/**
 * 创建课程设置专辑 Activity
 */

public class CreateCourseSetAlbumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course_set_album);
        setBackBtn();
        setBarTitle(getString(R.string.chose_album_page_title));
        ManageAlbumFragment manageAlbumFragment = (ManageAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.create_course_set_album_container);
        if (manageAlbumFragment == null) {
            manageAlbumFragment = ManageAlbumFragment
                    .newInstance("MANAGE_ALBUM_IN_CREATE_PAGE");
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    manageAlbumFragment, R.id.create_course_set_album_container);
        }
        new ManageAlbumPresenter(manageAlbumFragment, DataManager.getInstance(),this);
    }
}

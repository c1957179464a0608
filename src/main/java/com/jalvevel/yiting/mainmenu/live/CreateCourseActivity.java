/*
 * Hosts the course creation form with a publish button and a guarded exit. The fragment is reused
 * if it was restored, and a CreatePresenter is built for it on each creation. The title bar's
 * right text posts GetCourseCreateDataEvent for a subscriber to act on. The title-bar back and the
 * system back both lead to one confirm dialog kept under the tag "createCourseTag", and the
 * activity finishes only when that dialog is confirmed.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.mainmenu.data.Injection;
import com.jalvevel.yiting.mainmenu.data.bean.GetCourseCreateDataEvent;
import com.jalvevel.yiting.utils.FragmentUtils;
import com.jalvevel.yiting.view.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class CreateCourseActivity extends BaseActivity {

    public CreateCourseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);
        initView();
    }

    private void initView() {

        setBarTitle(getString(R.string.yz_create_course));
        setRightTxt(getString(R.string.yz_publish_medicine_info));
        setTitleBgColor(R.color.yz_create_medicine_info_title_bg, false);
        setBackBtn(true);

        CreateCourseFragment createCourseFragment = (CreateCourseFragment) getSupportFragmentManager().findFragmentById(R.id.create_course_container);
        if (null == createCourseFragment) {
            createCourseFragment = CreateCourseFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), createCourseFragment, R.id.create_course_container);
        }

        new CreatePresenter(createCourseFragment, Injection.provideRepository(), this);
        // A dialog still under the tag was open before recreation; routing it through
        // showLeaveConfirmDialog reattaches its handlers without adding a copy.
        if (getSupportFragmentManager().findFragmentByTag("createCourseTag") != null) showLeaveConfirmDialog();
    }

    @Override
    public void onRightTxtClicked() {
        super.onRightTxtClicked();
        MobclickAgent.onEvent(this, "createlive_release");
        EventBus.getDefault().post(new GetCourseCreateDataEvent());
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
        MobclickAgent.onEvent(this, "createlive_return");
        showLeaveConfirmDialog();
    }

    private void showLeaveConfirmDialog() {
        ConfirmDialog confirmDialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag("createCourseTag");
        if (null == confirmDialog) {
            // A dialog is created only when none is found; its message, confirm and cancel texts
            // come from string resources, and the last argument is null.
            confirmDialog = ConfirmDialog.newInstance(getString(R.string.yz_create_medicine_info_back_hint), getString(R.string.yz_hint_confirm_txt), getString(R.string.yz_hint_cancel_txt), null);
        }
        // Set again on a dialog restored after recreation, which comes back without listeners.
        final ConfirmDialog cd = confirmDialog;
        confirmDialog.setOutsideClickListener(v -> cd.dismiss());
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                cd.dismiss();
                finish();
            }

            @Override
            public void onCancel(View v) {
                cd.dismiss();
            }
        });

        // The isAdded check keeps the same dialog from being shown twice, for example when back is
        // pressed again while it is open.
        if (!confirmDialog.isAdded()) confirmDialog.show(getSupportFragmentManager(), "createCourseTag");
    }

    @Override
    public void onBackPressed() {
        showLeaveConfirmDialog();
    }
}

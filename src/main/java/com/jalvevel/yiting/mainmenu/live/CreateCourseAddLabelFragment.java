/*
 * Shows two four-column label grids, one for course labels and one for jk labels, and passes
 * choices on through the presenter. Labels are requested once in onViewCreated, and showData
 * routes them back to a grid. The fragment listens on EventBus from onCreateView until
 * onDestroyView, and the activity's confirm event makes the presenter confirm the selection.
 * showSelectSuccessPage posts CourseLabelSelectEvent and closes the screen, while
 * showChosenSecondaryLabelPage opens the secondary picker, whose
 * CourseLabelWithSecondaryLabelSelectEvent later closes this screen too.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.FragmentCreateCourseAddLabelBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.information.data.bean.YZSelectLabelEvent;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelSelectEvent;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelWithSecondaryLabelSelectEvent;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateCourseAddLabelFragment extends BaseFragment implements CreateCourseAddLabelContract.View {

    private FragmentCreateCourseAddLabelBinding mBinding;
    private CreateCourseAddLabelContract.Presenter mPresenter;
    private CourseLabelAdapter mAdapter,mJkAdapter;

    public static CreateCourseAddLabelFragment newInstance(){
        return new CreateCourseAddLabelFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding= DataBindingUtil.bind(inflater.inflate(R.layout.fragment_create_course_add_label,container,false));
        // Registering here pairs with the unregister in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData(){
        mPresenter.loadLabels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh on the course grid is switched off again on every resume.
        mBinding.labelList.setPullRefreshEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions end with the fragment. Labels load only in onViewCreated, so a request
        // must outlive a pause to fill the grids.
        mPresenter.unsubscribe();
    }

    private void initView(){
        //course label
        GridLayoutManager layoutManager=new GridLayoutManager(mActivity,4);
        mBinding.labelList.setHasFixedSize(true);
        mBinding.labelList.setLayoutManager(layoutManager);
        // The last argument marks the grid's origin, 1 for course labels and 2 for jk labels,
        // which matches the routing in showData.
        mAdapter=new CourseLabelAdapter(mPresenter,mActivity,1);
        mBinding.labelList.setAdapter(mAdapter);

        //jk label
        GridLayoutManager layoutManager1=new GridLayoutManager(mActivity,4);
        mBinding.jkLabelList.setHasFixedSize(true);
        mBinding.jkLabelList.setLayoutManager(layoutManager1);
        mJkAdapter=new CourseLabelAdapter(mPresenter,mActivity,2);
        mBinding.jkLabelList.setAdapter(mJkAdapter);
    }

    @Override
    public void setPresenter(CreateCourseAddLabelContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public void showData(List<CourseLabelResDto> courseLabelResDtoList,int labelOrigin) {
        // Origin 1 fills the course grid; any other value, such as 2, fills the jk grid.
        if(labelOrigin == 1){
            mAdapter.setData(courseLabelResDtoList);
        }else{
            mJkAdapter.setData(courseLabelResDtoList);
        }

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(mActivity,errorMsg);
    }

    @Override
    public void showSelectSuccessPage(List<CourseLabelResDto> courseLabelResDtoList) {
        // The chosen labels go by event to whichever subscriber listens, before this activity
        // closes.
        EventBus.getDefault().post(new CourseLabelSelectEvent(courseLabelResDtoList));
        mActivity.finish();
    }

    @Override
    public void showChosenSecondaryLabelPage(ArrayList<CourseLabelResDto> courseLabelResDto) {
        Intent intent = new Intent(mActivity,CreateCourseAddSecondaryLabelActivity.class);
        intent.putParcelableArrayListExtra("FIRST_LEVEL_LABEL",courseLabelResDto);
        // The origin string tells the secondary screen which list the labels belong to.
        intent.putExtra("FIRST_LEVEL_LABEL_ORIGIN","LABEL_ORIGIN_COURSE");
        mActivity.startActivity(intent);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(YZSelectLabelEvent yzSelectLabelEvent){
        mPresenter.confirmSelectedLabels();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(CourseLabelWithSecondaryLabelSelectEvent courseLabelWithSecondaryLabelSelectEvent){
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a four-column grid of secondary labels for course creation, loads them through the
 * presenter once the view exists, and reports the user's choice back over EventBus before
 * finishing the host activity. The presenter must be given through setPresenter before
 * onViewCreated, because both the adapter and the first load use it. The fragment listens on the
 * default bus from view creation to view destruction. A YZSelectSecondaryLabelEvent asks the
 * presenter to confirm the selection, and the presenter answers through one of the two success
 * methods, each of which posts its own result event.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.FragmentCreateCourseAddSecondaryLabelBinding;
import com.jalvevel.yiting.information.data.bean.MedicineInfoLabelBean;
import com.jalvevel.yiting.information.data.bean.YZSelectSecondaryLabelEvent;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelWithSecondaryLabelSelectEvent;
import com.jalvevel.yiting.mainmenu.data.bean.MedInfoLabelWithSecondaryLabelSelectEvent;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建课程添加所有标签二级标签 Fragment
 */

public class CreateCourseAddSecondaryLabelFragment extends BaseFragment
        implements CreateCourseAddSecondaryLabelContract.AddSecondaryLabelView {

    private FragmentCreateCourseAddSecondaryLabelBinding mBinding; // 视图Binding

    private SecondaryLabelAdapter mAdapter;     // 标签适配器

    private CreateCourseAddSecondaryLabelContract.AddSecondaryLabelPresenter mPresenter;       // Presenter

    public static CreateCourseAddSecondaryLabelFragment newInstance() {
        return new CreateCourseAddSecondaryLabelFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.bind(inflater.inflate(
                R.layout.fragment_create_course_add_secondary_label, container, false));
        // Registered here and unregistered in onDestroyView, so the subscriber lives as long as
        // the view, and a recreated view registers again.
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it creates the adapter that showData fills when the load
        // started by initData answers.
        initView();
        initData();
    }

    private void initData() {
        mPresenter.loadSecondaryLabels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is turned off on every resume, so the list stays the one loaded once in
        // initData.
        mBinding.labelRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions are released only when the whole fragment is destroyed, not when
        // just its view is.
        mPresenter.unsubscribe();
    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        mBinding.labelRecyclerView.setHasFixedSize(true);
        mBinding.labelRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is handed the presenter, so mPresenter must already be set at this point.
        mAdapter = new SecondaryLabelAdapter(mPresenter,mActivity);
        mBinding.labelRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(CreateCourseAddSecondaryLabelContract.AddSecondaryLabelPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showData(List<CourseLabelResDto> secondaryLabels) {
        mAdapter.setData(secondaryLabels);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(mActivity, msg);
    }

    @Override
    public void showSelectSuccessPage(List<CourseLabelResDto> firstLevelLabels, List<CourseLabelResDto> secondaryLabels) {
        // Both success paths post their event before finish, so a subscriber on an earlier screen
        // receives the labels while this activity closes.
        EventBus.getDefault().post(new CourseLabelWithSecondaryLabelSelectEvent(firstLevelLabels, secondaryLabels));
        mActivity.finish();
    }

    @Override
    public void showSelectMedInfoLabelSuccessPage(List<CourseLabelResDto> firstLevelLabels, List<MedicineInfoLabelBean> secondaryLabels) {
        EventBus.getDefault().post(new MedInfoLabelWithSecondaryLabelSelectEvent(firstLevelLabels, secondaryLabels));
        mActivity.finish();
    }

    /**
     * 二级标签选择事件
     * @param event YZSelectSecondaryLabelEvent
     */
    @Subscribe
    public void onEvent(YZSelectSecondaryLabelEvent event) {
        // The event's contents are not read here; the presenter works out the chosen labels
        // itself.
        mPresenter.confirmSelectedLabels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

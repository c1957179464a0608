/*
 * Builds one TextView per course label, shows the chosen label's courses in a child
 * MainSearchLiveFragment, and colours that label blue. onCreateView asks the presenter for labels,
 * and the presenter answers through showTags or showErrorMsg, so setPresenter must run before the
 * view is created. Each label view stores its tag id as its View tag, which markTag compares to
 * pick the colour. onDestroyView lets the presenter drop pending requests.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;
import com.jalvevel.yiting.utils.DensityUtil;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

/** The home tab: a row of tags over the course list of the chosen tag, and the way to more anchors. */
public class MainMenuContainerFragment extends BaseFragment {
    private MainMenuContainerPresenter mPresenter;
    private LinearLayout tagsLl;

    public static MainMenuContainerFragment newInstance() {
        return new MainMenuContainerFragment();
    }

    public void setPresenter(MainMenuContainerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu_container, container, false);
        tagsLl = view.findViewById(R.id.main_menu_tags_ll);
        view.findViewById(R.id.main_menu_more_anchor_tv).setOnClickListener(v ->
                startActivity(new Intent(mActivity, MainMorePopAnchorActivity.class)));
        // mPresenter is used without a null check. The labels arrive later through showTags.
        mPresenter.loadTags();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    public void showTags(List<CourseLabelResDto> tags) {
        // Cleared first, so a second load does not append a duplicate row of labels.
        tagsLl.removeAllViews();
        int padding = DensityUtil.dip2px(mActivity, 12);
        for (CourseLabelResDto tag : tags) {
            TextView tagTv = new TextView(mActivity);
            tagTv.setText(tag.getTagName());
            // Keeping the id as the view's tag lets markTag find the chosen label by equals,
            // without a separate map.
            tagTv.setTag(tag.getTagId());
            tagTv.setPadding(padding, padding, padding, padding);
            tagTv.setOnClickListener(v -> showTag(tag.getTagId()));
            tagsLl.addView(tagTv);
        }
        // After the view is recreated, the child list may still be attached. Its TAG_ID argument
        // then decides the highlight, and no new list replaces it. Only when no list exists is the
        // first label opened; with no labels, nothing opens.
        Fragment list = getChildFragmentManager().findFragmentById(R.id.main_menu_list_container);
        if (list != null) {
            markTag(list.getArguments().getLong("TAG_ID"));
        } else if (!tags.isEmpty()) {
            showTag(tags.get(0).getTagId());
        }
    }

    private void showTag(Long tagId) {
        markTag(tagId);
        // replace drops the previous list, so only one tag's list is attached at a time.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.main_menu_list_container, MainSearchLiveFragment.newInstance(tagId)).commit();
    }

    private void markTag(Long tagId) {
        for (int i = 0; i < tagsLl.getChildCount(); i++) {
            TextView tagTv = (TextView) tagsLl.getChildAt(i);
            // Long.equals against the stored Long tag, so for example 7L matches a view tagged 7L.
            // tagId must be non-null.
            tagTv.setTextColor(ContextCompat.getColor(mActivity,
                    tagId.equals(tagTv.getTag()) ? R.color.home_menu_txt_color_blue : R.color.text_primary));
        }
    }

    public void showErrorMsg(String msg) {
        ToastUtils.show(mActivity, msg);
    }
}

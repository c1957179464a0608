/*
 * Shows one tag's courses using PlainListFragment's listRv and its list, empty and error states.
 * onCreateView reads TAG_ID, creates the presenter once, attaches a new adapter and requests the
 * first page. onRefresh and onLoadMore pass the same tag id. A course tap ends in
 * showCourseDetailPage, which starts the given activity with LIVE_ID and USER_ID extras.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;

import java.util.List;

/** The courses of one tag (argument TAG_ID); a tap opens the live room or the course page. */
public class MainSearchLiveFragment extends PlainListFragment implements MainSearchLiveContract.MainSearchLiveView {
    private MainSearchLiveContract.MainSearchLivePresenter mPresenter;
    private MainSearchLiveAdapter adapter;
    private Long tagId;

    public static MainSearchLiveFragment newInstance(Long tagId) {
        MainSearchLiveFragment fragment = new MainSearchLiveFragment();
        Bundle args = new Bundle();
        // tagId must be non-null, because putLong takes a primitive long.
        args.putLong("TAG_ID", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Read from the arguments on each view creation, since arguments survive the fragment
        // being recreated.
        tagId = getArguments().getLong("TAG_ID");
        // The presenter constructor calls setPresenter, so the presenter is made once per fragment
        // instance and reused when the view is rebuilt.
        if (mPresenter == null) new MainSearchLiveListPresenter(this, mActivity, MainMenuRepository.getInstance());
        // A new adapter is made for each view, so rows shown before the view was destroyed are not
        // carried over.
        adapter = new MainSearchLiveAdapter(mPresenter);
        listRv.setAdapter(adapter);
        mPresenter.loadFirstPage(tagId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the presenter's work is stopped; the presenter object stays for the next
        // onCreateView.
        mPresenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh(tagId);
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore(tagId);
    }

    @Override
    public void setPresenter(MainSearchLiveContract.MainSearchLivePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showData(List<MainSearchLiveResDto> dataList) {
        // More data and refreshed data also end here, so the adapter receives each list only
        // through setItems, exactly as the presenter passes it.
        adapter.setItems(dataList);
        showList();
    }

    @Override
    public void showMoreData(List<MainSearchLiveResDto> dataList) {
        showData(dataList);
    }

    @Override
    public void showRefreshData(List<MainSearchLiveResDto> dataList) {
        showData(dataList);
    }

    @Override
    public void showEmptyPage() {
        showEmpty();
    }

    @Override
    public void showErrorPage() {
        showError();
    }

    @Override
    public void showBackToTopPage() {
        listRv.scrollToPosition(0);
    }

    @Override
    public void showCourseDetailPage(Class cls, Long liveRoomId, Long userId) {
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("LIVE_ID", liveRoomId);
        intent.putExtra("USER_ID", userId);
        startActivity(intent);
    }
}

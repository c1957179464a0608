/*
 * Shows the hot-recommendation list as a two-column grid in an XRecyclerView and plays the view
 * side of the contract. The presenter arrives through setPresenter before onActivityCreated, which
 * builds the adapter around it and starts the initial load. onResume wires pull-to-refresh and
 * load-more to the presenter's first-page and next-page loads, and a scroll listener toggles the
 * back-to-top view. Each result from the presenter replaces the adapter's items and ends the
 * matching refresh or load-more indicator. On pause the presenter's pending requests are cleared.
 */
package com.jalvevel.yiting.eda.recommend;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.databinding.EDARecommendFragmentBinding;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;
import com.jalvevel.yiting.eda.main.EDAHotDetailActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.utils.ToastUtils;

import java.util.List;

/**
 * descrip:热门推荐fragment
 */
public class EDARecommendFragment extends BaseFragment implements EDARecommendContract.EDARecommendView {

    private EDARecommendFragmentBinding mBinding;
    private EDARecommendContract.EDARecommendPresenter mPresenter;
    private EDARecommendAdapter mAdapter;
    private GridLayoutManager manager;

    public static EDARecommendFragment newInstance() {
        return new EDARecommendFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eda_recommend, container, false);
        // Binds the already inflated root, giving the generated binding for this layout.
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView passes mPresenter to the adapter, so setPresenter must have run already. The
        // adapter is attached before loadData so the first result has rows to fill.
        initView();
        mPresenter.loadData(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-down reloads from the first page. Pulling up asks for the next page, using the
        // cursor the presenter keeps.
        mBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadFirstPage(mActivity);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage(mActivity);
            }
        });
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list scrolled toward later items, which shows the
                // back-to-top view. Any upward scroll, or none, hides it again.
                if (dy > 0) {
                    mBinding.toTopView.setVisibility(View.VISIBLE);
                } else {
                    mBinding.toTopView.setVisibility(View.GONE);
                }
            }
        });
        // Exposes the presenter to the fragment layout so its bindings can call it.
        mBinding.setPresenter(mPresenter);
    }

    private void initView() {
        mAdapter = new EDARecommendAdapter(mPresenter);
        // Two columns, so each row holds two items.
        manager = new GridLayoutManager(mActivity, 2);
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setLayoutManager(manager);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    /**
     * 绑定presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(EDARecommendContract.EDARecommendPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 跳转至详情页
     *
     * @param detailResDto
     * @param officialFlag
     */
    @Override
    public void showItemDetailPage(EDAHotDetailResDto detailResDto, Integer officialFlag) {
        Intent intent = new Intent(mActivity, EDAHotDetailActivity.class);
        // The detail DTO travels as an extra, so it must be a type putExtra accepts, such as
        // Serializable or Parcelable.
        intent.putExtra("EDA_HOT_DETAIL", detailResDto);
        intent.putExtra("OFFICIAL_FLAG", officialFlag);
        mActivity.startActivity(intent);
    }

    /**
     * 列表滚动到顶部
     */
    @Override
    public void moveToTop() {
        mBinding.recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 显示热门推荐列表
     *
     * @param list
     */
    @Override
    public void showData(List<EDAHotMoreBean> list) {
        mAdapter.setItems(list);
    }

    /**
     * 刷新成功刷新界面
     *
     * @param list
     */
    @Override
    public void showRefreshData(List<EDAHotMoreBean> list) {
        mAdapter.setItems(list);
        // Also called when a refresh returns nothing, since the presenter still reports success
        // with the old list; this ends the pull-down header.
        mBinding.recyclerView.refreshComplete();
    }

    /**
     * 加载更多成功显示界面
     *
     * @param list
     */
    @Override
    public void showLoadMoreData(List<EDAHotMoreBean> list) {
        mAdapter.setItems(list);
        // Also called for an empty page, so the load-more footer always stops after a successful
        // request.
        mBinding.recyclerView.loadMoreComplete();
    }

    /**
     * 请求失败的回调
     *
     * @param errorMsg
     */
    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(mActivity, errorMsg);
    }

    /**
     * 跳转至登录页
     */
    @Override
    public void showLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        // Finishing the host means back from the login page does not return to this list.
        mActivity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the presenter's subscriptions drops responses that arrive after pause, so they
        // never touch this view.
        mPresenter.onStop();
    }

}

/*
 * Displays the blacklist in an XRecyclerView and forwards user actions to the presenter.
 * Pull-to-refresh and load-more go to the matching presenter calls. Each result comes back through
 * a show method that hands the presenter's list to the adapter and ends the list's refresh or load
 * state. The first load runs in onActivityCreated and again on the exception layout's retry.
 * setPresenter must be called before onActivityCreated, because the adapter and every listener use
 * mPresenter.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.UserBlacklistFragmentBinding;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jalvevel.yiting.view.SynExceptionLayout;

import java.util.List;

public class UserBlacklistFragment extends BaseFragment implements BlacklistContract.BlacklistView {

    private UserBlacklistFragmentBinding mBinding;

    private BlacklistAdapter mAdapter;

    private BlacklistContract.BlacklistPresenter mPresenter;

    public static UserBlacklistFragment newInstance() {
        return new UserBlacklistFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_blacklist, container, false);
        mBinding = DataBindingUtil.bind(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showData and the other show methods use mAdapter, so the adapter must exist before the
        // first load is requested.
        initView();
        initData();

        mBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the held list with a fresh first page, while load-more appends
                // the page after the last entry held.
                mPresenter.refreshBlacklist(mActivity);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMoreBlacklist(mActivity);
            }
        });
    }

    private void initView() {
        // mPresenter must already be set here, because the adapter keeps this reference for its
        // remove buttons.
        mAdapter = new BlacklistAdapter(mActivity, mPresenter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.recyclerView.setHasFixedSize(false);
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll shows the top button, and any upward or zero scroll hides
                // it. For example, dy = 12 shows it and dy = -5 hides it.
                if (dy > 0) {
                    mBinding.topBtn.setVisibility(View.VISIBLE);
                } else {
                    mBinding.topBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        mPresenter.loadFirstPage(mActivity);
    }

    @Override
    public void setPresenter(BlacklistContract.BlacklistPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showData(List<MyBlacklistBean> data) {
        mAdapter.setItems(data);
        mBinding.exceptionLayout.reset();
    }

    @Override
    public void showRefreshData(List<MyBlacklistBean> data) {
        mAdapter.setItems(data);
        // Ends the refresh state started by the pull that led to onRefresh.
        mBinding.recyclerView.refreshComplete();
    }

    @Override
    public void showLoadMoreData(List<MyBlacklistBean> data) {
        mAdapter.setItems(data);
        // Ends the load-more state started by onLoadMore.
        mBinding.recyclerView.loadMoreComplete();
    }

    @Override
    public void showLoginPage() {
        mActivity.startActivity(new Intent(mActivity, LoginWithVerifyCodeActivity.class));
        // Finishes this screen after opening login, so it is not left behind in the back stack.
        mActivity.finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(mActivity, msg);
        mBinding.recyclerView.reset();
    }

    @Override
    public void showTopItem() {
        mBinding.recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showErrorPage() {
        mBinding.exceptionLayout.showError(true);
        mBinding.recyclerView.reset();
    }

    @Override
    public void showEmptyPage() {
        mBinding.exceptionLayout.showEmpty(true);
        mBinding.recyclerView.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the presenter's pending requests. onResume does not start a new load.
        mPresenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the layout the presenter and sets the retry listener each time the screen comes
        // back.
        mBinding.setPresenter(mPresenter);

        mBinding.exceptionLayout.setOnSynExceptionListaner(new SynExceptionLayout.SynExceptionListener() {
            @Override
            public void onSynExceptionListener(int type) {
                switch (type) {
                    case SynExceptionLayout.TYPE_BACK:
                        break;
                    case SynExceptionLayout.TYPE_RETRY:
                        // Retry shows the loading state and repeats the first-page load; TYPE_BACK
                        // is ignored here.
                        mBinding.exceptionLayout.showLoading();
                        initData();
                        break;
                }
            }
        });
    }
}

/*
 * A base fragment that shows one XRecyclerView list with an exception overlay over it. It is
 * abstract, so subclasses supply onRefresh and onLoadMore from the loading listener. When a load
 * ends, they call showList, showEmpty or showError. Each of these settles the overlay and then
 * stops both list indicators.
 */
package com.jalvevel.yiting.mainmenu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseFragment;
import com.jalvevel.yiting.view.SynExceptionLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/** One pull-to-refresh list under an empty/error overlay whose retry refreshes. */
public abstract class PlainListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Protected so that subclasses can attach their adapter and read the list.
     */
    protected XRecyclerView listRv;
    private SynExceptionLayout exceptionLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_list, container, false);
        listRv = view.findViewById(R.id.plain_list_rv);
        exceptionLayout = view.findViewById(R.id.plain_list_exception);
        listRv.setLayoutManager(new LinearLayoutManager(mActivity));
        listRv.setLoadingListener(this);
        // Every exception type gets the same retry: the overlay is cleared before a fresh
        // onRefresh starts.
        exceptionLayout.setOnSynExceptionListaner(type -> {
            exceptionLayout.reset();
            onRefresh();
        });
        return view;
    }

    protected void showList() {
        exceptionLayout.reset();
        // The subclass must have set an adapter first, because getAdapter returns null otherwise
        // and this line would throw.
        listRv.getAdapter().notifyDataSetChanged();
        endIndicators();
    }

    protected void showEmpty() {
        exceptionLayout.showEmpty(true);
        endIndicators();
    }

    protected void showError() {
        exceptionLayout.showError(true);
        endIndicators();
    }

    /**
     * Both indicators are stopped because the caller may have come from either a pull refresh or a
     * load-more.
     */
    private void endIndicators() {
        listRv.refreshComplete();
        listRv.loadMoreComplete();
    }
}

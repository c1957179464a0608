/*
 * Exposes the recommend list and a to-top view. After setPresenter runs, tapping the to-top view
 * calls the presenter's scrollToTop.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.eda.recommend.EDARecommendContract;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EDARecommendFragmentBinding extends ViewDataBinding {
    public final XRecyclerView recyclerView;
    public final View toTopView;

    public EDARecommendFragmentBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        toTopView = root.findViewById(R.id.to_top_view);
    }

    public void setPresenter(EDARecommendContract.EDARecommendPresenter presenter) {
        toTopView.setOnClickListener(v -> presenter.scrollToTop());
    }
}

/*
 * Binds the blacklist screen: the list, an exception layout for empty or error states, and a
 * back-to-top button. Only the top button is wired here, to the presenter's scrollToTop; the rest
 * is driven by the owner through the public fields.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.privacy.BlacklistContract;
import com.jalvevel.yiting.view.SynExceptionLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UserBlacklistFragmentBinding extends ViewDataBinding {
    public final XRecyclerView recyclerView;
    public final View topBtn;
    public final SynExceptionLayout exceptionLayout;

    public UserBlacklistFragmentBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        topBtn = root.findViewById(R.id.top_btn);
        exceptionLayout = root.findViewById(R.id.exception_layout);
    }

    public void setPresenter(BlacklistContract.BlacklistPresenter presenter) {
        topBtn.setOnClickListener(v -> presenter.scrollToTop());
    }
}

/*
 * Holds the attention feed's list, unread dot, error layout and scroll indicator. setPresenter
 * makes the message entry call openMsg and the scroll indicator call backToTop.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.AttentionContract;
import com.jalvevel.yiting.view.SynExceptionLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FragmentAttentionSimilarToWeiboBinding extends ViewDataBinding {
    public final XRecyclerView attentionRv;
    public final View unreadMsgDot;
    public final SynExceptionLayout netErrorLayout;
    public final View scrollIndicator;
    /**
     * Kept private; callers reach the message entry only through the listener set in setPresenter.
     */
    private final View msgEntry;

    public FragmentAttentionSimilarToWeiboBinding(View root) {
        super(root);
        attentionRv = root.findViewById(R.id.attention_rv);
        unreadMsgDot = root.findViewById(R.id.unread_msg_dot);
        netErrorLayout = root.findViewById(R.id.net_error_layout);
        scrollIndicator = root.findViewById(R.id.scroll_indicator);
        // The message entry is looked up by R.id.attention_msg_tv.
        msgEntry = root.findViewById(R.id.attention_msg_tv);
    }

    public void setPresenter(AttentionContract.AttentionPresenterContract presenter) {
        msgEntry.setOnClickListener(v -> presenter.openMsg());
        scrollIndicator.setOnClickListener(v -> presenter.backToTop());
    }
}

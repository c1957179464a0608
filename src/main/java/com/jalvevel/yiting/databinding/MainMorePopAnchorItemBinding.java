/*
 * Binds one anchor row of the main "more" popup, where the root view itself is the TextView
 * showing the nickname. The click handler reports the row's current item to the presenter.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.mainmenu.MainMorePopAnchorContract;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;

public class MainMorePopAnchorItemBinding extends ViewDataBinding {
    private MainMorePopAnchorResDto item;

    public MainMorePopAnchorItemBinding(View root) {
        super(root);
    }

    /**
     * The root is cast to TextView, so this binding only works with a layout whose root is a
     * TextView.
     */
    public void setItem(MainMorePopAnchorResDto item) {
        this.item = item;
        ((TextView) getRoot()).setText(item.nickname);
    }

    public void setPresenter(MainMorePopAnchorContract.MainMorePopAnchorPresenter presenter) {
        // The lambda reads the item field at click time, so a later setItem changes what is
        // reported without rewiring the listener; clicking before any setItem passes null.
        getRoot().setOnClickListener(v -> presenter.onAnchorClick(v, item));
    }
}

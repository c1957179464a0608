/*
 * Wraps the main menu root view and exposes the nested bottom menu binding, which is built over
 * the view found at R.id.bottom_menu.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvevel.yiting.R;

public class ActivityMainMenuBinding extends ViewDataBinding {
    public final LayoutHomeBottomMenuBinding bottomMenu;

    public ActivityMainMenuBinding(View root) {
        super(root);
        bottomMenu = new LayoutHomeBottomMenuBinding(root.findViewById(R.id.bottom_menu));
    }
}

/*
 * Holds the views of the home screen's bottom menu so the hosting screen can switch tabs and
 * restyle each entry. There are four entries (live, discover, eda, mine), each with a clickable
 * container, a label and an icon, plus an extra icon and background for the live list. The class
 * only looks the views up; every listener and state change is set by the code that owns this
 * binding.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;

public class LayoutHomeBottomMenuBinding extends ViewDataBinding {
    /**
     * The four containers take the clicks; the matching Tv and Iv fields are their label and icon,
     * restyled together to mark the selected tab.
     */
    public final View homeMenuLiveLl;
    public final View homeMenuDiscoverLl;
    public final View homeMenuEdaLl;
    public final View homeMenuMineLl;
    public final TextView homeMenuLiveTv;
    public final TextView homeMenuDiscoverTv;
    public final TextView homeMenuEdaTv;
    public final TextView homeMenuMineTv;
    public final ImageView homeMenuLiveIv;
    public final ImageView homeMenuDiscoverIv;
    public final ImageView homeMenuEdaIv;
    public final ImageView homeMenuMineIv;
    public final ImageView homeMenuLiveListIv;
    public final View homeMenuLiveListBg;

    /**
     * Each lookup runs once against the inflated root; an id missing from the layout leaves that
     * field null for the rest of the binding's life.
     */
    public LayoutHomeBottomMenuBinding(View root) {
        super(root);
        homeMenuLiveLl = root.findViewById(R.id.home_menu_live_ll);
        homeMenuDiscoverLl = root.findViewById(R.id.home_menu_discover_ll);
        homeMenuEdaLl = root.findViewById(R.id.home_menu_eda_ll);
        homeMenuMineLl = root.findViewById(R.id.home_menu_mine_ll);
        homeMenuLiveTv = root.findViewById(R.id.home_menu_live_tv);
        homeMenuDiscoverTv = root.findViewById(R.id.home_menu_discover_tv);
        homeMenuEdaTv = root.findViewById(R.id.home_menu_eda_tv);
        homeMenuMineTv = root.findViewById(R.id.home_menu_mine_tv);
        homeMenuLiveIv = root.findViewById(R.id.home_menu_live_iv);
        homeMenuDiscoverIv = root.findViewById(R.id.home_menu_discover_iv);
        homeMenuEdaIv = root.findViewById(R.id.home_menu_eda_iv);
        homeMenuMineIv = root.findViewById(R.id.home_menu_mine_iv);
        homeMenuLiveListIv = root.findViewById(R.id.home_menu_live_list_iv);
        homeMenuLiveListBg = root.findViewById(R.id.home_menu_live_list_bg);
    }
}

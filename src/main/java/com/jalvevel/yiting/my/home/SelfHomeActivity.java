/*
 * Three-tab screen listing the user's lives, EDA posts and listening history, each tab with its
 * own XRecyclerView and adapter kept in parallel arrays indexed 0, 1 and 2. onCreate builds a
 * MyHomePresenter and wires refresh, load-more and tab clicks to load, which picks the presenter
 * call by index. Presenter results come back through the show* methods, which replace an adapter's
 * items and stop the list's spinners. A tab fires its first load only the first time it is
 * selected, tracked in loaded. Row clicks go to the presenter's onLiveClick, onEdaClick or
 * onListeningClick.
 */
package com.jalvevel.yiting.my.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.main.EDAHotDetailActivity;
import com.jalvevel.yiting.live.LiveDetailActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.data.bean.LiveHistoryResDto;
import com.jalvevel.yiting.my.data.MyDataRepository;
import com.jalvevel.yiting.my.data.bean.ListeningHistoryResDto;
import com.jalvevel.yiting.my.data.bean.MyEdaListResDto;
import com.jalvevel.yiting.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * My own home page (extra USER_ID): my lives, my EDA posts and my listening history, one tab and
 * one list each; a tab loads its first page when first shown.
 */
public class SelfHomeActivity extends BaseActivity implements MyHomeContract.View {
    /**
     * Tab header ids, index-aligned with LISTS and with the lists, adapters and loaded arrays: 0
     * is lives, 1 is EDA, 2 is listening history.
     */
    private static final int[] TABS = {R.id.self_home_live_tab, R.id.self_home_eda_tab, R.id.self_home_listening_tab};
    private static final int[] LISTS = {R.id.self_home_live_rv, R.id.self_home_eda_rv, R.id.self_home_listening_rv};
    /**
     * Filled in onCreate; every method indexes these by tab number, so all arrays here and TABS
     * and LISTS must keep the same order and length 3.
     */
    private final XRecyclerView[] lists = new XRecyclerView[3];
    private final ItemAdapter[] adapters = new ItemAdapter[3];
    /**
     * Per-tab flag, so selecting a tab again does not reload it; after the first load, new data
     * comes only from pull-to-refresh or load-more.
     */
    private final boolean[] loaded = new boolean[3];
    private MyHomeContract.Presenter presenter;
    /**
     * Index of the visible tab; showTopPage scrolls only this list.
     */
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_home);
        setBackBtn();
        setBarTitle(getString(R.string.self_home_title));
        // The new presenter is not stored here; the presenter field is set only through
        // setPresenter, which must run inside this constructor call, or selectTab(0) below meets a
        // null presenter.
        new MyHomePresenter(this, MyDataRepository.getInstance());
        for (int i = 0; i < 3; i++) {
            // Lambdas and anonymous classes can capture only effectively final locals, so each
            // iteration's index is copied here.
            final int index = i;
            lists[i] = findViewById(LISTS[i]);
            lists[i].setLayoutManager(new LinearLayoutManager(this));
            adapters[i] = new ItemAdapter();
            lists[i].setAdapter(adapters[i]);
            // Pull-to-refresh reloads the first page and reaching the end asks for more, each for
            // this list only.
            lists[i].setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    load(index, false);
                }

                @Override
                public void onLoadMore() {
                    load(index, true);
                }
            });
            findViewById(TABS[i]).setOnClickListener(v -> selectTab(index));
        }
        findViewById(R.id.self_home_to_top_tv).setOnClickListener(v -> presenter.goToTop());
        // Called after the loop so all three lists exist before their visibility is set; this
        // shows tab 0 and fires its first load.
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the presenter's stop; like every other presenter call here, it needs
        // setPresenter to have run during onCreate.
        presenter.stop();
    }

    /**
     * Shows only the chosen list, colors its header blue and the others secondary, then loads the
     * first page once. Example: selectTab(1) hides lists 0 and 2, shows list 1 and, if loaded[1]
     * was false, calls load(1, false).
     */
    private void selectTab(int index) {
        tab = index;
        for (int i = 0; i < 3; i++) {
            lists[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(TABS[i])).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.theme_blue : R.color.text_secondary));
        }
        if (!loaded[index]) {
            // Set before the load starts, so a failed first load is not retried by switching tabs;
            // the user has to pull to refresh.
            loaded[index] = true;
            load(index, false);
        }
    }

    /**
     * Maps a tab index and mode to one of six presenter calls; any index other than 0 or 1 goes to
     * listening history. Example: load(1, true) calls loadMoreEda.
     */
    private void load(int index, boolean more) {
        if (index == 0) {
            if (more) presenter.loadMoreLive(this); else presenter.loadLiveList(this);
        } else if (index == 1) {
            if (more) presenter.loadMoreEda(this); else presenter.loadEdaList(this);
        } else {
            if (more) presenter.loadMoreListening(this); else presenter.loadListeningHistory(this);
        }
    }

    /**
     * Replaces the adapter's whole list rather than appending, so on load-more the list passed in
     * has to hold every row to keep, not just the new page. Both completion calls run because
     * nothing records which indicator started.
     */
    private void show(int index, List<?> items) {
        adapters[index].items = items;
        adapters[index].notifyDataSetChanged();
        lists[index].refreshComplete();
        lists[index].loadMoreComplete();
    }

    @Override
    public void setPresenter(MyHomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLiveData(List<LiveHistoryResDto> list) {
        show(0, list);
    }

    /**
     * Same path as the first page: show replaces the rows, so this list is drawn as the full
     * content of tab 0.
     */
    @Override
    public void showMoreLiveData(List<LiveHistoryResDto> list) {
        show(0, list);
    }

    @Override
    public void showEDAData(List<MyEdaListResDto> list) {
        show(1, list);
    }

    @Override
    public void showMorEDAData(List<MyEdaListResDto> list) {
        show(1, list);
    }

    @Override
    public void showListeningHistoryData(List<ListeningHistoryResDto> list) {
        show(2, list);
    }

    @Override
    public void showMoreListeningHistoryData(List<ListeningHistoryResDto> list) {
        show(2, list);
    }

    /**
     * The error is not tied to a tab, so every list's refresh and load-more indicators are
     * stopped, leaving none spinning.
     */
    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(this, errorMsg);
        for (XRecyclerView list : lists) {
            list.refreshComplete();
            list.loadMoreComplete();
        }
    }

    @Override
    public void showLoginPage() {
        startActivity(new Intent(this, LoginWithVerifyCodeActivity.class));
        // finish removes this screen, so Back from the login page does not return to it.
        finish();
    }

    @Override
    public void showTopPage() {
        lists[tab].scrollToPosition(0);
    }

    /**
     * Builds a detail DTO with only the title and content copied from the list item and sends it
     * under the EDA_HOT_DETAIL extra.
     */
    @Override
    public void showAddEdaPage(MyEdaListResDto dto) {
        EDAHotDetailResDto detail = new EDAHotDetailResDto();
        detail.setTitle(dto.getTitle());
        detail.setContent(dto.getContent());
        startActivity(new Intent(this, EDAHotDetailActivity.class).putExtra("EDA_HOT_DETAIL", detail));
    }

    /**
     * Opens the live detail screen with only this entry's live id, under the LIVE_ID extra.
     */
    @Override
    public void showAddLivePage(LiveHistoryResDto dto) {
        startActivity(new Intent(this, LiveDetailActivity.class).putExtra("LIVE_ID", dto.getLiveId()));
    }

    /**
     * One adapter class serves all three tabs by checking each item's runtime type, so each tab's
     * list should hold only its own DTO type.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so getItemCount works before the first show call; show later swaps in the
         * presenter's list.
         */
        private List<?> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // child views are looked up by id on every bind rather than cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.self_home_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            TextView title = holder.itemView.findViewById(R.id.self_home_item_title_tv);
            TextView label = holder.itemView.findViewById(R.id.self_home_item_label_tv);
            // Cleared first because rows are recycled: an EDA or listening row reusing a live row
            // would otherwise keep the old price label.
            label.setText("");
            if (item instanceof LiveHistoryResDto) {
                LiveHistoryResDto live = (LiveHistoryResDto) item;
                title.setText(live.getTitle());
                label.setText(presenter.formatPrice(live.getPrice()));
                // The listener is reset on every bind, so a recycled row always clicks through to
                // its current item.
                holder.itemView.setOnClickListener(v -> presenter.onLiveClick(v, live));
            } else if (item instanceof MyEdaListResDto) {
                MyEdaListResDto eda = (MyEdaListResDto) item;
                title.setText(eda.getTitle());
                holder.itemView.setOnClickListener(v -> presenter.onEdaClick(v, eda));
            } else {
                ListeningHistoryResDto listening = (ListeningHistoryResDto) item;
                title.setText(listening.getTitle());
                holder.itemView.setOnClickListener(v -> presenter.onListeningClick(v, listening));
            }
        }
    }
}

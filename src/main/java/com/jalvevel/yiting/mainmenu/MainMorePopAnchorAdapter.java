/*
 * Binds a list of anchor DTOs into RecyclerView rows through data binding, and gives every row
 * both its DTO and the MainMorePopAnchorPresenter passed in at construction. The list stays null,
 * and the adapter shows no rows, until setAnchors supplies one.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.MainMorePopAnchorItemBinding;
import com.jalvevel.yiting.mainmenu.data.bean.MainMorePopAnchorResDto;

import java.util.List;

/**
 * 更多主播列表数据
 */

public class MainMorePopAnchorAdapter extends RecyclerView.Adapter<MainMorePopAnchorAdapter.MainMorePopAnchorViewHolder> {

    private List<MainMorePopAnchorResDto> anchors;
    private Context context;
    private MainMorePopAnchorContract.MainMorePopAnchorPresenter listener;

    public MainMorePopAnchorAdapter(Context context, MainMorePopAnchorContract.MainMorePopAnchorPresenter listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; passing null
     * empties the view.
     */
    public void setAnchors(List<MainMorePopAnchorResDto> anchors) {
        this.anchors = anchors;
        this.notifyDataSetChanged();
    }

    @Override
    public MainMorePopAnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context; attachToRoot is false because RecyclerView
        // attaches the row itself.
        MainMorePopAnchorItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.context)
                , R.layout.fragment_main_more_pop_anchor_item, parent, false);
        return new MainMorePopAnchorViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MainMorePopAnchorViewHolder holder, int position) {
        // Guards the null list, though getItemCount already reports 0 rows in that case.
        if (anchors != null) {
            holder.getBinding().setItem(anchors.get(position));
            holder.getBinding().setPresenter(listener);
            // Applies the new item and presenter at once, so a reused row doesn't show its old
            // anchor for a frame.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return anchors == null ? 0 : anchors.size();
    }

    class MainMorePopAnchorViewHolder extends RecyclerView.ViewHolder {

        private MainMorePopAnchorItemBinding binding;

        public MainMorePopAnchorViewHolder(MainMorePopAnchorItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public MainMorePopAnchorItemBinding getBinding() {
            return this.binding;
        }
    }
}

/*
 * Renders hot-recommendation items in a RecyclerView through data binding. Each row is inflated
 * with DataBindingUtil into a holder that keeps its binding, and binding a row sets both the item
 * and the shared presenter on it. setItems replaces the whole list and refreshes every row.
 */
package com.jalvevel.yiting.eda.recommend;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.EDARecommendItemBinding;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;

import java.util.List;

/**
 * descrip:热门推荐adapter
 */
public class EDARecommendAdapter extends RecyclerView.Adapter{

    private List<EDAHotMoreBean> items;
    private EDARecommendContract.EDARecommendPresenter presenter;

    public EDARecommendAdapter(EDARecommendContract.EDARecommendPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the given reference rather than a copy. The fragment passes the presenter's own list,
     * so it is redrawn in full on each call.
     */
    public void setItems(List<EDAHotMoreBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        EDARecommendItemBinding itemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.eda_recommend_list_item, parent, false);

        return new ItemViewHolder(itemBinding);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        if (items != null) {
            holder.getBinding().setItem(items.get(position));
            holder.getBinding().setPresenter(presenter);
            // Applies the new values immediately instead of on the next frame, so a recycled row
            // does not briefly show its previous item.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows, so nothing is bound before the
        // first setItems.
        return (null == items) ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        EDARecommendItemBinding binding;

        public ItemViewHolder(EDARecommendItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        public EDARecommendItemBinding getBinding() {
            return binding;
        }
    }

}

/*
 * Shows the blacklist as data-bound rows, one per entry in the list given to setItems, and turns a
 * tap on a row's remove button into a presenter call. The list it holds is the same object the
 * presenter mutates and passes through the fragment's show methods. So each change redraws
 * everything with notifyDataSetChanged instead of working out which rows changed.
 */
package com.jalvevel.yiting.my.privacy;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.UserBlacklistItemBinding;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;

import java.util.List;

public class BlacklistAdapter extends RecyclerView.Adapter {

    private Context context;

    private BlacklistContract.BlacklistPresenter presenter;

    /**
     * Null until the first setItems call; getItemCount and bindItem both treat null as an empty
     * list.
     */
    private List<MyBlacklistBean> items;

    public BlacklistAdapter(Context context, BlacklistContract.BlacklistPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setItems(List<MyBlacklistBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createItemViewHolder, so this cast always holds.
        bindItem((BlacklistViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public BlacklistViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        UserBlacklistItemBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.fragment_user_blacklist_item,
                        parent,
                        false);

        return new BlacklistViewHolder(binding);
    }

    public void bindItem(final BlacklistViewHolder holder, final int position) {
        if (items != null) {
            holder.getBinding().setItem(items.get(position));
            // The listener reads the holder's position when the tap happens rather than capturing
            // position, so it follows the row if the list shifts. For example, a tap on adapter
            // position 3 removes data index 2.
            holder.getBinding().removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list has a header row, so the data index is one less
                    int index = holder.getAdapterPosition() - 1;
                    presenter.removeFromBlacklist(context, index);
                }
            });
            // Applies the new item now instead of on the next frame, so a recycled row doesn't
            // briefly show its previous entry.
            holder.getBinding().executePendingBindings();
        }
    }

    class BlacklistViewHolder extends RecyclerView.ViewHolder {

        UserBlacklistItemBinding binding;

        public BlacklistViewHolder(UserBlacklistItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public UserBlacklistItemBinding getBinding() {
            return binding;
        }
    }
}

/*
 * Binds a list of invite entries to data-bound rows in a RecyclerView, giving each row its item
 * and the shared click listener. The list is swapped wholesale through setGuests, which redraws
 * every row; until then the adapter shows no rows.
 */
package com.jalvevel.yiting.live;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.InviteGuestItemBinding;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;

import java.util.List;

public class InviteGuestAdapter extends RecyclerView.Adapter {
    private List<InviteListResDto> guests;
    private InviteGuestContract.InviteGuestClickListener listener;
    private Context context;

    public InviteGuestAdapter(Context context, InviteGuestContract.InviteGuestClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void setGuests(List<InviteListResDto> guests) {
        this.guests = guests;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder type, which is what
        // keeps the cast in onBindViewHolder valid.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((InviteGuestViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return guests == null ? 0 : guests.size();
    }

    public InviteGuestViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        InviteGuestItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.fragment_live_room_invite_guest_item, parent, false);
        return new InviteGuestViewHolder(binding);
    }

    public void bindViewHolder(final InviteGuestViewHolder holder, int position) {
        // getItemCount is 0 while no list is set, so a bind only comes with a list present.
        if (guests != null) {
            holder.getBinding().setItem(guests.get(position));
            holder.getBinding().setListener(listener);
            holder.getBinding().actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so a
                    // row that moved after binding still reports where it is now; it can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    int adapterPosition = holder.getAdapterPosition();
                    listener.onActionClick(context,adapterPosition);
                }
            });
            // Applies the new item at once instead of on the next frame, so a recycled row never
            // shows its previous item.
            holder.getBinding().executePendingBindings();
        }
    }

    class InviteGuestViewHolder extends RecyclerView.ViewHolder {
        InviteGuestItemBinding binding;

        public InviteGuestItemBinding getBinding() {
            return binding;
        }

        public InviteGuestViewHolder(InviteGuestItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}

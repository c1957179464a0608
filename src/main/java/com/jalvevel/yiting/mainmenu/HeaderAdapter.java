/*
 * Shows reward users as square avatar images built in code, loading each picture through
 * ImageLoader from the user's avatar value. Every avatar calls the presenter's openMoreInterest on
 * tap, whichever user it shows. setData replaces the whole list and redraws it.
 */
package com.jalvevel.yiting.mainmenu;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.information.data.bean.RewardUser;
import com.jalvevel.yiting.utils.DensityUtil;
import com.jalvevel.yiting.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AttentionContract.AttentionPresenterContract presenter;
    private List<RewardUser> data = new ArrayList<>();

    public HeaderAdapter(AttentionContract.AttentionPresenterContract presenter) {
        this.presenter = presenter;
    }

    public void setData(List<RewardUser> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView avatar = new ImageView(parent.getContext());
        // 32 dp is converted to pixels for this screen's density and used for both width and
        // height.
        int size = DensityUtil.dip2px(parent.getContext(), 32);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The placeholder is a background, so it shows behind the image until ImageLoader sets
        // one.
        avatar.setBackgroundResource(R.drawable.avatar_placeholder);
        // Set once per holder and independent of position, so a recycled avatar needs no new
        // listener.
        avatar.setOnClickListener(v -> presenter.openMoreInterest());
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.getInstance().load(holder.itemView.getContext(), data.get(position).getAvatar(), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

/*
 * Shows feed rows in a RecyclerView and sends taps on their views to the attention presenter.
 * setData swaps in a whole list and redraws every row. updateItem replaces one entry and redraws
 * only that row. Each bind fills the nickname, content, comment count and play label, and routes
 * clicks on every id in CLICKABLE to presenter.onItemClick with the row's position.
 */
package com.jalvevel.yiting.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.bean.AttentionSimilarToWeiboResDto;

import java.util.ArrayList;
import java.util.List;

public class AttentionSimilarToWeiboAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view ids in each row whose clicks reach presenter.onItemClick. The listener passes the
     * clicked view itself along with the position.
     */
    private static final int[] CLICKABLE = {R.id.attention_nickname_tv, R.id.attention_content_tv, R.id.attention_play_tv,
            R.id.attention_comment_tv, R.id.attention_more_tv, R.id.attention_report_tv};
    private final AttentionContract.AttentionPresenterContract presenter;
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData. setData makes the caller's list the
     * backing list itself.
     */
    private List<AttentionSimilarToWeiboResDto> data = new ArrayList<>();

    public AttentionSimilarToWeiboAdapter(AttentionContract.AttentionPresenterContract presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public void setData(List<AttentionSimilarToWeiboResDto> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void updateItem(Integer position, AttentionSimilarToWeiboResDto item) {
        // The position must lie in 0..size-1 of the current list. set replaces the entry in place,
        // so the row count is unchanged and notifyItemChanged is enough.
        data.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Row
        // views are found by id at bind time instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.attention_similar_to_weibo_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttentionSimilarToWeiboResDto item = data.get(position);
        View row = holder.itemView;
        // Listeners are set again on each bind because a recycled row may hold listeners for
        // another position. Each lambda captures this bind's position.
        for (int id : CLICKABLE) row.findViewById(id).setOnClickListener(v -> presenter.onItemClick(v, position));
        ((TextView) row.findViewById(R.id.attention_nickname_tv)).setText(item.nickname);
        ((TextView) row.findViewById(R.id.attention_content_tv)).setText(item.content);
        ((TextView) row.findViewById(R.id.attention_comment_tv)).setText(context.getString(R.string.attention_comment_txt, item.commentCount));
        TextView play = row.findViewById(R.id.attention_play_tv);
        // A row without audio hides its play view.
        play.setVisibility(item.audio == null ? View.GONE : View.VISIBLE);
        // A playStatus of 1 shows the pause label, and any other value shows play; for example, 0
        // and 2 both read as play.
        play.setText(item.playStatus == 1 ? R.string.attention_pause_txt : R.string.attention_play_txt);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

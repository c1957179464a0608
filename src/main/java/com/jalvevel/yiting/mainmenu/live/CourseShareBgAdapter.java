/*
 * Shows poster background images in a list, loading each URL through the shared image loader and
 * marking the item at currentPos as selected. A tap never moves the highlight itself: it hands the
 * position to the presenter's choseBg, and only setCurrentPos changes which row is marked. Both
 * setters redraw every row, so the selection and the data always render together.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.bean.CourseShareBgDto;
import com.jalvevel.yiting.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The poster backgrounds in a row; the current one is shown selected, a tap picks another. */
public class CourseShareBgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final CourseShareContract.Presenter presenter;
    private List<CourseShareBgDto> data = new ArrayList<>();
    /**
     * Index of the highlighted row, 0 until set; it is not checked against the list size, so a
     * value past the end simply highlights nothing.
     */
    private int currentPos;

    public CourseShareBgAdapter(CourseShareContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setData(List<CourseShareBgDto> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_share_bg_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView view = (ImageView) holder.itemView;
        // Exactly one row, the one at currentPos, shows as selected; all others are cleared on
        // each bind.
        view.setSelected(position == currentPos);
        ImageLoader.getInstance().load(view.getContext(), data.get(position).getBgUrl(), view);
        // The position is captured at bind time; every change here calls notifyDataSetChanged, so
        // rows are rebound and the captured value follows.
        view.setOnClickListener(v -> presenter.choseBg(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

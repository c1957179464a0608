/*
 * Binds a list of label objects to inflated text views, one per row, each showing the tag name and
 * the label's selected flag. A click goes through onLabelClick to the presenter, which decides
 * whether the flag flips, and the adapter then redraws every row so any change shows. setData
 * swaps in the caller's list by reference, so flags changed on those objects elsewhere appear on
 * the next redraw.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

import java.util.ArrayList;
import java.util.List;

/** A grid of labels; a tap asks the presenter to toggle the label, which shows as selected. */
public class CourseLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final CreateCourseAddLabelContract.Presenter presenter;
    private final Context context;
    private List<CourseLabelResDto> data = new ArrayList<>();

    public CourseLabelAdapter(CreateCourseAddLabelContract.Presenter presenter, Context context, int origin) {
        this.presenter = presenter;
        this.context = context;
    }

    public void setData(List<CourseLabelResDto> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Protected so a subclass can change what a tap does; by default the tap is forwarded to the
     * presenter's selectLabel.
     */
    protected void onLabelClick(CourseLabelResDto label) {
        presenter.selectLabel(label);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.course_label_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CourseLabelResDto label = data.get(position);
        // The item layout's root must be a TextView, or this cast fails.
        TextView view = (TextView) holder.itemView;
        view.setText(label.getTagName());
        view.setSelected(label.isSelected());
        view.setOnClickListener(v -> {
            onLabelClick(label);
            // Redraws all rows rather than this one, because the presenter may refuse the toggle
            // (showing a hint at the limit) and the outcome is read back only through isSelected
            // on the next bind.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

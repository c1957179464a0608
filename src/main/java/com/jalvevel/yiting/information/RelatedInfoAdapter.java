/*
 * Lists related items as single-line text rows, each showing a title and passing its click to the
 * detail presenter. The data list is untyped and bind casts each item to the related-info type, so
 * a subclass overrides bind to read its own item type from the same list.
 */
package com.jalvevel.yiting.information;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;

import java.util.ArrayList;
import java.util.List;

public class RelatedInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final InformationDetailContract.InformationDetailPresenter presenter;
    /**
     * Starts empty, so getItemCount returns zero before setData is first called.
     */
    private List<?> data = new ArrayList<>();

    public RelatedInfoAdapter(InformationDetailContract.InformationDetailPresenter presenter, Context context) {
        this.presenter = presenter;
    }

    public void setData(List<?> data) {
        // Keeps the caller's list itself rather than a copy, and redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    protected void bind(TextView row, Object item) {
        InformationDetailHisRelativeInfoResDto info = (InformationDetailHisRelativeInfoResDto) item;
        row.setText(info.getTitle());
        row.setOnClickListener(v -> presenter.onRelatedInfoClick(info));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform's one-line row layout, whose root is the TextView that
        // onBindViewHolder casts itemView to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((TextView) holder.itemView, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

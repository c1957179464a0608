/*
 * Binds one recommended item. setItem shows the title and cover at once, while the read-count text
 * and the click handler need both the item and the presenter. Both setters therefore call
 * bindPresenter, which acts only once both are present, so either setter may be called first.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvevel.yiting.R;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;
import com.jalvevel.yiting.eda.recommend.EDARecommendContract;

public class EDARecommendItemBinding extends ViewDataBinding {
    public final ImageView coverIv;
    public final TextView titleTv;
    public final TextView readNumTv;
    private EDAHotMoreBean item;
    private EDARecommendContract.EDARecommendPresenter presenter;

    public EDARecommendItemBinding(View root) {
        super(root);
        coverIv = root.findViewById(R.id.cover_iv);
        titleTv = root.findViewById(R.id.title_tv);
        readNumTv = root.findViewById(R.id.read_num_tv);
    }

    public void setItem(EDAHotMoreBean item) {
        this.item = item;
        titleTv.setText(item.getTitle());
        Glide.with(coverIv.getContext()).load(item.getThumb()).into(coverIv);
        bindPresenter();
    }

    public void setPresenter(EDARecommendContract.EDARecommendPresenter presenter) {
        this.presenter = presenter;
        bindPresenter();
    }

    private void bindPresenter() {
        // For example, if setPresenter comes first this returns early, and the later setItem
        // completes the binding.
        if (item == null || presenter == null) {
            return;
        }
        readNumTv.setText(presenter.getReadNumText(item.getReadNum()));
        // The lambda reads the item field at click time, so a later setItem changes which detail
        // is loaded.
        getRoot().setOnClickListener(v -> presenter.loadItemDetail(v, item.getHotId(), item.getOfficialFlag()));
    }
}

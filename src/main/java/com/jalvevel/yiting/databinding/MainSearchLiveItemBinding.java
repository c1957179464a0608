/*
 * Binds one live-course row of the main search results: the title comes from the item, while the
 * price text is formatted by the presenter. setItem must run before setPresenter, because
 * setPresenter reads the item's price at once. The course-type icon is left public for the adapter
 * to set.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.mainmenu.MainSearchLiveContract;
import com.jalvevel.yiting.mainmenu.data.bean.MainSearchLiveResDto;

public class MainSearchLiveItemBinding extends ViewDataBinding {
    public final ImageView courseTypeIv;
    private final TextView titleTv;
    private final TextView priceTv;
    private MainSearchLiveResDto item;

    public MainSearchLiveItemBinding(View root) {
        super(root);
        courseTypeIv = root.findViewById(R.id.course_type_iv);
        titleTv = root.findViewById(R.id.course_title_tv);
        priceTv = root.findViewById(R.id.course_price_tv);
    }

    public void setItem(MainSearchLiveResDto item) {
        this.item = item;
        titleTv.setText(item.getTitle());
    }

    public void setPresenter(MainSearchLiveContract.MainSearchLivePresenter presenter) {
        // Needs item already set: a null item here throws NullPointerException, since the price is
        // read immediately rather than at click time.
        priceTv.setText(presenter.formatPrice(item.getPrice()));
        getRoot().setOnClickListener(v -> presenter.onItemClick(item));
    }
}

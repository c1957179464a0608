/*
 * Reuses the related-info list for related lives: each item is bound as a live entry, and its
 * click goes to the presenter's hot-course handler instead.
 */
package com.jalvevel.yiting.information;

import android.widget.TextView;

import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeLiveResDto;

public class RelatedLiveAdapter extends RelatedInfoAdapter {
    public RelatedLiveAdapter(InformationDetailContract.InformationDetailPresenter presenter) {
        // Passes no context; the parent constructor never stores it.
        super(presenter, null);
    }

    @Override
    protected void bind(TextView row, Object item) {
        InformationDetailHisRelativeLiveResDto live = (InformationDetailHisRelativeLiveResDto) item;
        row.setText(live.getTitle());
        row.setOnClickListener(v -> presenter.onHotCourseClick(live));
    }
}

/*
 * Reuses the course label list but hands each tapped label to the add-secondary-label presenter,
 * which decides what selecting it does. No label data is given to the list here.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Context;

import com.jalvevel.yiting.mainmenu.data.bean.CourseLabelResDto;

public class SecondaryLabelAdapter extends CourseLabelAdapter {
    private final CreateCourseAddSecondaryLabelContract.AddSecondaryLabelPresenter presenter;

    public SecondaryLabelAdapter(CreateCourseAddSecondaryLabelContract.AddSecondaryLabelPresenter presenter, Context context) {
        super(null, context, 0);
        this.presenter = presenter;
    }

    @Override
    protected void onLabelClick(CourseLabelResDto label) {
        presenter.selectLabel(label);
    }
}

/*
 * Exposes the single XRecyclerView that lists secondary labels when creating a course.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FragmentCreateCourseAddSecondaryLabelBinding extends ViewDataBinding {
    public final XRecyclerView labelRecyclerView;

    public FragmentCreateCourseAddSecondaryLabelBinding(View root) {
        super(root);
        labelRecyclerView = root.findViewById(R.id.label_recycler_view);
    }
}

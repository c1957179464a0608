/*
 * Exposes the two label lists of the add-label step of course creation, an XRecyclerView and a
 * plain RecyclerView, looked up by id.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FragmentCreateCourseAddLabelBinding extends ViewDataBinding {
    public final XRecyclerView labelList;
    public final RecyclerView jkLabelList;

    public FragmentCreateCourseAddLabelBinding(View root) {
        super(root);
        labelList = root.findViewById(R.id.label_list);
        jkLabelList = root.findViewById(R.id.jk_label_list);
    }
}

/*
 * Holds the views of the revise-user-info screen and wires them to a ReviseUserInfoActivity. Each
 * child of the gender layout sends its click to onSexSelected, and the confirm button passes the
 * input's current text to finishWithResult. setTitle and setContent fill in the title and the
 * input.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.userinfo.ReviseUserInfoActivity;

public class ActivityReviseUserInfoBinding extends ViewDataBinding {
    public final ViewGroup genderLayout;
    public final EditText reviseContentEt;
    public final View inputDivider;
    public final View backBtn;
    private final TextView titleTv;

    public ActivityReviseUserInfoBinding(View root) {
        super(root);
        genderLayout = root.findViewById(R.id.gender_layout);
        reviseContentEt = root.findViewById(R.id.revise_content_et);
        inputDivider = root.findViewById(R.id.input_divider);
        backBtn = root.findViewById(R.id.back_btn);
        titleTv = root.findViewById(R.id.revise_title_tv);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setActivity(ReviseUserInfoActivity activity) {
        for (int i = 0; i < genderLayout.getChildCount(); i++) {
            // Every direct child gets the same handler, which receives the clicked view so it can
            // tell the options apart.
            genderLayout.getChildAt(i).setOnClickListener(activity::onSexSelected);
        }
        getRoot().findViewById(R.id.revise_confirm_tv).setOnClickListener(
                v -> activity.finishWithResult(reviseContentEt.getText().toString()));
    }

    public void setContent(String content) {
        reviseContentEt.setText(content);
    }
}

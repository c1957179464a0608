package com.jalvevel.yiting.utils;

import android.view.View;

public final class ViewUtils {
    /** Measures without constraints, so getMeasuredWidth/Height give the view's natural size. */
    public static void measureView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }
}

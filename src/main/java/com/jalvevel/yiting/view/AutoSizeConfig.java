/*
 * Rescales the DisplayMetrics of the activity's resources so the chosen screen side measures
 * designSize dp, while keeping the user's font scale.
 */
package com.jalvevel.yiting.view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales the activity's density so that the screen's width (or height)
 * measures designSize dp.
 */
public class AutoSizeConfig {
    private final float designSize;
    private final boolean baseOnWidth;

    public AutoSizeConfig(float designSize, boolean baseOnWidth) {
        this.designSize = designSize;
        this.baseOnWidth = baseOnWidth;
    }

    public void apply(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (baseOnWidth ? metrics.widthPixels : metrics.heightPixels) / designSize;
        // This must run before density is overwritten, since dividing by the old density keeps the
        // font scale. For example, 1080 px over 360 gives 3.0, scaledDensity 2.75 at density 2.75
        // becomes 3.0, and densityDpi becomes 160 × 3 = 480.
        metrics.scaledDensity = density * metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}

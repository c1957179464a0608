package com.jalvevel.yiting.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen adaptation for one activity: the screen's width (or height) is taken to be
 * {@code designSizeDp} dp. BaseActivity applies it with
 * {@code super.attachBaseContext(config == null ? base : config.wrap(base))}.
 */
public class AutoSizeConfig {
    private final float designSizeDp;
    private final boolean baseOnWidth;

    public AutoSizeConfig(float designSizeDp, boolean baseOnWidth) {
        this.designSizeDp = designSizeDp;
        this.baseOnWidth = baseOnWidth;
    }

    public Context wrap(Context base) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        int pixels = baseOnWidth ? screen.widthPixels : screen.heightPixels;
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.densityDpi = Math.round(pixels / designSizeDp * DisplayMetrics.DENSITY_DEFAULT);
        return base.createConfigurationContext(configuration);
    }
}

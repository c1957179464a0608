/*
 * Wraps a bitmap in a circular drawable built by the support library.
 */
package com.jalvevel.yiting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public final class ImageUtils {
    /** The bitmap as a circular, anti-aliased drawable. */
    public static RoundedBitmapDrawable toRoundedDrawable(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // Circular mode sets the corner radius to half the bitmap's smaller side.
        drawable.setCircular(true);
        drawable.setAntiAlias(true);
        return drawable;
    }
}

/*
 * Loads images into views through Glide from one shared instance.
 */
package com.jalvevel.yiting.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** An empty url clears the view. */
    public void load(Context context, String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any pending load for this view, so a late result cannot refill a
            // view that was meant to be empty.
            Glide.clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}

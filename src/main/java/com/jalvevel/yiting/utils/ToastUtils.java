/*
 * Shows a short toast through the application context, so the toast holds no Activity.
 */
package com.jalvevel.yiting.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}

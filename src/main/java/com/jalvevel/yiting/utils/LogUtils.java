package com.jalvevel.yiting.utils;

import android.util.Log;

public final class LogUtils {
    /** A null message is logged as "null"; android.util.Log would throw on it. */
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

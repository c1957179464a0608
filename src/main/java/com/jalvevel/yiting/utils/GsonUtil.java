/*
 * Shares one Gson with default settings across all callers.
 */
package com.jalvevel.yiting.utils;

import com.google.gson.Gson;

public final class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}

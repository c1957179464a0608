package com.jalvevel.yiting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; the type of a value is the class of the default passed to {@link #get}.
 * A Double is stored as its String form, so it reads back with a String or a Double default.
 * Putting null removes the key.
 */
public final class PreferenceUtils {
    private static final String FILE_NAME = "yiting_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof String) return sp.getString(key, (String) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Double) return Double.valueOf(sp.getString(key, defaultValue.toString()));
        throw new IllegalArgumentException("Unsupported preference type for " + key);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) editor.remove(key);
        else if (value instanceof String || value instanceof Double) editor.putString(key, value.toString());
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else throw new IllegalArgumentException("Unsupported preference type for " + key);
        editor.apply();
    }
}

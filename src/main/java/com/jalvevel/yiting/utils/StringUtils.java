package com.jalvevel.yiting.utils;

public final class StringUtils {
    /** Like String.valueOf, but null gives "". */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}

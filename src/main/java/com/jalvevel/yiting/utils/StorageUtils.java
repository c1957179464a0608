/*
 * Holds the external storage root path with a trailing separator, computed once when the class
 * loads.
 */
package com.jalvevel.yiting.utils;

import android.os.Environment;

import java.io.File;

public final class StorageUtils {
    public static final String ROOT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
}

/*
 * Reads the app's own version name from the package manager.
 */
package com.jalvevel.yiting.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    /** The app's versionName, or "" when it has none. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

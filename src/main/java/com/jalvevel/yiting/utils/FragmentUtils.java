/*
 * Adds a fragment to a container in a single-step transaction, with or without a tag.
 */
package com.jalvevel.yiting.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commit() runs later, not at once, and throws if the host has already saved its state.
        manager.beginTransaction().add(containerId, fragment).commit();
    }

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        manager.beginTransaction().add(containerId, fragment, tag).commit();
    }
}

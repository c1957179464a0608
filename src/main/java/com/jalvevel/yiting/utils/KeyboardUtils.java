/*
 * Hides the soft keyboard and guesses whether it is showing from how much of the window is
 * covered.
 */
package com.jalvevel.yiting.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached for the hide to reach
        // the right window.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when something (the soft keyboard) covers more than a quarter of the screen's bottom. */
    public static boolean isKeyboardShown(View view) {
        Rect visible = new Rect();
        view.getRootView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        // Example: height 1920 with visible bottom 1000 leaves 920 > 480, so true; a bottom of
        // 1800, as with a navigation bar, leaves 120, so false.
        return screenHeight - visible.bottom > screenHeight / 4;
    }
}

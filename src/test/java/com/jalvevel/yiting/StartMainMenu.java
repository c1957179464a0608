/*
 * Starts MainMenuActivity as logged-in user 1 against the StubServer and prints, depth first, the
 * text of every shown, non-empty TextView in its window.
 */
package com.jalvevel.yiting;

import android.view.*;
import android.widget.TextView;

import com.jalvevel.yiting.mainmenu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start (README): prints what the launcher shows, on the server stand-in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class StartMainMenu {
    @Test
    public void start() throws InterruptedException {
        TestSupport.server();
        TestSupport.login(1);
        View screen = Robolectric.buildActivity(MainMenuActivity.class).setup().get().getWindow().getDecorView();
        // Idles the main looper 100 times, 20 ms apart (about two seconds), so responses posted
        // back from background requests reach the screen before printing.
        for (int i = 0; i < 100; i++, Thread.sleep(20)) Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        print(screen);
    }

    private static void print(View view) {
        // isShown also checks ancestors, so a hidden view ends its whole subtree here.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}

/*
 * Each test calls server() and login in its setup before opening a screen. waitFor then idles the
 * main looper in a loop until the screen's asynchronous results satisfy a condition, and
 * nextStartedActivity hands back, one at a time, the activities the app started.
 */
package com.jalvevel.yiting;

import android.content.Intent;
import android.os.Looper;

import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Robolectric tests share: the backend stand-in, a login, and waiting for results that
 * come back to the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static StubServer server() {
        StubServer server = StubServer.startForTests();
        // Reset on every call, so each test that calls server() begins from the server's reset
        // state.
        server.reset();
        return server;
    }

    public static void login(long userId) {
        // The token is "token-user-" plus the id. Tests log in as 99 when they expect the
        // expired-login path.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "APP_TOKEN", "token-user-" + userId);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "USER_ID", userId);
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 5 seconds. Each round idles the looper, checks the condition, then
        // sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and polling continues until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline, so a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static Intent nextStartedActivity() {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

package com.jalvevel.yiting;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.service.MusicService;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        server.reset();
        return server;
    }

    public static void login(long userId) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "APP_TOKEN", "token-user-" + userId);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "USER_ID", userId);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Hands the application its music service, as Android would once the bind completes, and
     * makes each given URL playable for the shadow MediaPlayer. Destroy the controller after the
     * test.
     */
    public static ServiceController<MusicService> connectMusic(String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        IBinder binder = controller.get().onBind(null);
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, MusicService.class), binder);
        }
        return controller;
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

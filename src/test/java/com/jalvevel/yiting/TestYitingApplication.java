package com.jalvevel.yiting;

import android.content.ComponentName;

import com.jalvevel.yiting.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the app on this class (Test + the manifest's application class): the music
 * service's bind completes as on a device, and every audio URL plays for a minute.
 */
public class TestYitingApplication extends YitingApplication {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        super.onCreate();
    }
}

package com.jalvevel.yiting.config;

/** Playback speeds in the order of the speed icons: 1.0, 1.25, 1.5, 2.0, 0.7. */
public final class SpeedLabels {
    public static final String[] LABELS = {"1.0", "1.25", "1.5", "2.0", "0.7"};

    private SpeedLabels() {
    }
}

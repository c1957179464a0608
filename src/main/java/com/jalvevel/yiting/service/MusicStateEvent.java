/*
 * STOPPED is posted when a list plays out or playback fails.
 */
package com.jalvevel.yiting.service;

public class MusicStateEvent {
    public static final int STOPPED = 2;

    public final int state;

    public MusicStateEvent(int state) {
        this.state = state;
    }
}

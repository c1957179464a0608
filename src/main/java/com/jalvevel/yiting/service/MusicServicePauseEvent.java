/*
 * Posted on pause, naming the list origin and the paused track's msgId.
 */
package com.jalvevel.yiting.service;

public class MusicServicePauseEvent {
    public final String sourceType;
    public final String msgId;

    public MusicServicePauseEvent(String sourceType, String msgId) {
        this.sourceType = sourceType;
        this.msgId = msgId;
    }
}

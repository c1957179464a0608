/*
 * Posted when a track stops through completion, an error, or a new list replacing it.
 */
package com.jalvevel.yiting.service;

public class MusicServiceStopEvent {
    public final String sourceType;
    public final String msgId;

    public MusicServiceStopEvent(String sourceType, String msgId) {
        this.sourceType = sourceType;
        this.msgId = msgId;
    }
}

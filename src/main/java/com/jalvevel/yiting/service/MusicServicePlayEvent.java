/*
 * Posted on every start or resume, with the list origin, track msgId and the list's background
 * URL.
 */
package com.jalvevel.yiting.service;

public class MusicServicePlayEvent {
    public final String sourceType;
    public final String msgId;
    public final String backgroundUrl;

    public MusicServicePlayEvent(String sourceType, String msgId, String backgroundUrl) {
        this.sourceType = sourceType;
        this.msgId = msgId;
        this.backgroundUrl = backgroundUrl;
    }
}

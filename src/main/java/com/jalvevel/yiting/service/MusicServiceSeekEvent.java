/*
 * Posted once a second while playing and after each seek, pairing the list origin with a PlayInfo
 * sample.
 */
package com.jalvevel.yiting.service;

public class MusicServiceSeekEvent {
    public final String sourceType;
    public final PlayInfo playInfo;

    public MusicServiceSeekEvent(String sourceType, PlayInfo playInfo) {
        this.sourceType = sourceType;
        this.playInfo = playInfo;
    }

    /** Times are in milliseconds. */
    public static class PlayInfo {
        private final String msgId;
        /**
         * Comes from MediaPlayer.getDuration, which gives -1 when the stream has no known length.
         */
        private final int duration;
        private final int progress;

        public PlayInfo(String msgId, int duration, int progress) {
            this.msgId = msgId;
            this.duration = duration;
            this.progress = progress;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * The position, in milliseconds, when the sample was taken.
         */
        public int getProgeress() {
            return progress;
        }
    }
}

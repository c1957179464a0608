/*
 * Response bean for one live's record, read through getters only. It is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.jalvevel.yiting.live.data.bean;

import java.io.Serializable;

public class LiveRecordResBean implements Serializable {
    private Long liveId;
    private Long userId;
    private String convId;
    private String title;
    /**
     * Kept as the server's text, not as a parsed time.
     */
    private String startTime;
    private String backgroundUrl;
    /**
     * May be null; check before unboxing.
     */
    private Boolean ended;

    public Long getLiveId() {
        return liveId;
    }

    /** The anchor. */
    public Long getUserId() {
        return userId;
    }

    public String getConvId() {
        return convId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public Boolean getEnded() {
        return ended;
    }
}

/*
 * Pairs a live id with the rows of its ended room, so the rows stay tied to the live they belong
 * to.
 */
package com.jalvevel.yiting.live.data.bean;

import java.util.List;

public class SavedLiveBean {
    private Long liveId;
    private List<EndedLiveRoomResBean> liveData;

    public SavedLiveBean(Long liveId, List<EndedLiveRoomResBean> liveData) {
        this.liveId = liveId;
        // Keeps the given list itself, not a copy.
        this.liveData = liveData;
    }

    public Long getLiveId() {
        return liveId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public List<EndedLiveRoomResBean> getLiveData() {
        return liveData;
    }

    public void setLiveData(List<EndedLiveRoomResBean> liveData) {
        this.liveData = liveData;
    }
}

/*
 * Immutable event carrying one collect status, a nullable Integer.
 */
package com.jalvevel.yiting.information.data.bean;

public class ChangeCollectStatusEvent {
    public final Integer collectStatus;

    public ChangeCollectStatusEvent(Integer collectStatus) {
        this.collectStatus = collectStatus;
    }
}

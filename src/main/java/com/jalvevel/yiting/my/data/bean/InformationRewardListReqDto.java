/*
 * Request naming an information item by medInfoId plus a lastTime value; both are boxed Longs that
 * stay null until their setters run.
 */
package com.jalvevel.yiting.my.data.bean;

public class InformationRewardListReqDto {
    private Long medInfoId;
    private Long lastTime;

    public Long getMedInfoId() {
        return medInfoId;
    }

    public void setMedInfoId(Long medInfoId) {
        this.medInfoId = medInfoId;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

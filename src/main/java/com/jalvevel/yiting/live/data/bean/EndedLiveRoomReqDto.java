/*
 * Request body naming a conversation and a lastTime value; it has setters only.
 */
package com.jalvevel.yiting.live.data.bean;

public class EndedLiveRoomReqDto {
    private String convId;
    private Long lastTime;

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

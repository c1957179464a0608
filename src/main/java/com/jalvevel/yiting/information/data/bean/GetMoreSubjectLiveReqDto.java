/*
 * Request holding only a lastTime value, settable but not readable here.
 */
package com.jalvevel.yiting.information.data.bean;

public class GetMoreSubjectLiveReqDto {
    private Long lastTime;

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

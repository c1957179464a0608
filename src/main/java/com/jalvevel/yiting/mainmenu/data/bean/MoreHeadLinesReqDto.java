/*
 * Request body for getMoreHeadlines, holding only a lastTime value.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class MoreHeadLinesReqDto {
    private Long lastTime;

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

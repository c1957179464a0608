/*
 * Request holding only a lastTime value, which can be set but not read back through this class.
 */
package com.jalvevel.yiting.my.data.bean;

public class MyBlackListReqDto {
    private Long lastTime;

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

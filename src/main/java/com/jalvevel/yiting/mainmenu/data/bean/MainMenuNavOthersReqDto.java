/*
 * Request body for getNavOthersList, holding a tag id and a lastTime, both write-only here.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class MainMenuNavOthersReqDto {
    private Long tagId;
    private Long lastTime;

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
}

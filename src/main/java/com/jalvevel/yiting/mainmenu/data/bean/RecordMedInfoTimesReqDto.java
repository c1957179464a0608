/*
 * Request body for recordMedInfoTimes, holding one medinfoId string.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class RecordMedInfoTimesReqDto {
    private String medinfoId;

    public void setMedinfoId(String medinfoId) {
        this.medinfoId = medinfoId;
    }
}

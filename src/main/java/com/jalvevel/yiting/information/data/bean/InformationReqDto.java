/*
 * Request body taken by all four repository calls; both the id and the money amount are strings
 * and can only be written here.
 */
package com.jalvevel.yiting.information.data.bean;

public class InformationReqDto {
    private String medInfoId;
    private String money;

    public void setMedInfoId(String medInfoId) {
        this.medInfoId = medInfoId;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

/*
 * Request body for loading one hot item, carrying only its id.
 */
package com.jalvevel.yiting.eda.data.bean;

public class EDAHotDetailReqDto {
    private Long hotId;

    public void setHotId(Long hotId) {
        this.hotId = hotId;
    }
}

/*
 * Request body for loading one EDA post, carrying only its id.
 */
package com.jalvevel.yiting.eda.data.bean;

public class EDADetailReqDto {
    private Long edaId;

    public Long getEdaId() {
        return edaId;
    }

    public void setEdaId(Long edaId) {
        this.edaId = edaId;
    }
}

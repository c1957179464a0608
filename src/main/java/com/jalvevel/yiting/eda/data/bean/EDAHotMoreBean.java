/*
 * One entry of the hot list returned by EDAHotRepository.getHotList; it has getters only, so its
 * values come from the response.
 */
package com.jalvevel.yiting.eda.data.bean;

public class EDAHotMoreBean {
    private Long hotId;
    private String title;
    private String thumb;
    private Integer readNum;
    private Integer officialFlag;
    private Long createTime;

    public Long getHotId() {
        return hotId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public Integer getOfficialFlag() {
        return officialFlag;
    }

    public Long getCreateTime() {
        return createTime;
    }
}

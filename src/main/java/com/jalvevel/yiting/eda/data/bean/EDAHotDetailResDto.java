/*
 * One hot item's id, title and content; Serializable because EDAHotDetailActivity receives it as
 * the EDA_HOT_DETAIL intent extra.
 */
package com.jalvevel.yiting.eda.data.bean;

import java.io.Serializable;

public class EDAHotDetailResDto implements Serializable {
    private Long hotId;
    private String title;
    private String content;

    public Long getHotId() {
        return hotId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

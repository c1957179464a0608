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
}

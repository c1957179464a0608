/*
 * One EDA post's title and content; Serializable so it can be passed as the EDA_DETAIL intent
 * extra.
 */
package com.jalvevel.yiting.eda.data.bean;

import java.io.Serializable;

public class EDADetailResDto implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

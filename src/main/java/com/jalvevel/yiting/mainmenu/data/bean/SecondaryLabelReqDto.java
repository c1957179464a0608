/*
 * Request body for getSecondaryLabels, wrapping the caller's tag id list as given.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import java.util.List;

public class SecondaryLabelReqDto {
    private final List<Long> tagIds;

    public SecondaryLabelReqDto(List<Long> tagIds) {
        this.tagIds = tagIds;
    }
}

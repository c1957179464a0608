/*
 * Read-only related-live entry with a live id, user id and title, shown by RelatedLiveAdapter,
 * which passes the entry on click.
 */
package com.jalvevel.yiting.information.data.bean;

public class InformationDetailHisRelativeLiveResDto {
    private Long liveId;
    private Long userId;
    private String title;

    public Long getLiveId() {
        return liveId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }
}

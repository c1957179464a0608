/*
 * Read-only related-info entry; the adapter shows its title and passes the whole entry on click.
 */
package com.jalvevel.yiting.information.data.bean;

public class InformationDetailHisRelativeInfoResDto {
    private Long medInfoId;
    private String title;

    public Long getMedInfoId() {
        return medInfoId;
    }

    public String getTitle() {
        return title;
    }
}

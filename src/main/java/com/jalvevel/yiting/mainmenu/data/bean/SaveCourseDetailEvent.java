/*
 * Carries edited course detail: introduction text and images, outline texts, and an album id and
 * name. The fields are final, but the ArrayLists are stored by reference, so their contents can
 * still change after construction.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import java.util.ArrayList;

public class SaveCourseDetailEvent {
    public final String liveIntroduceTxt;
    public final ArrayList<String> liveIntroduceImgs;
    public final ArrayList<String> liveOutlineTxts;
    public final Long albumId;
    public final String albumName;

    public SaveCourseDetailEvent(String liveIntroduceTxt, ArrayList<String> liveIntroduceImgs,
                                 ArrayList<String> liveOutlineTxts, Long albumId, String albumName) {
        this.liveIntroduceTxt = liveIntroduceTxt;
        this.liveIntroduceImgs = liveIntroduceImgs;
        this.liveOutlineTxts = liveOutlineTxts;
        this.albumId = albumId;
        this.albumName = albumName;
    }
}

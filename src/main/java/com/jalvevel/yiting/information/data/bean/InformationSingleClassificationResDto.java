/*
 * Read-only list entry with a creation time, author id, two ids, thumbnail, title and audio link.
 * playStatus is the only field with a setter and is zero on a new object.
 */
package com.jalvevel.yiting.information.data.bean;

/** One med-info item of a list; playStatus is local: 0 none, 1 playing, 2 paused. */
public class InformationSingleClassificationResDto {
    private Long createTime;
    private Long userId;
    private String medinfoId;
    private String uniqueId;
    private String thumb;
    private String title;
    private String audio;
    private int playStatus;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getMedinfoId() {
        return medinfoId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getAudio() {
        return audio;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    /**
     * Accepts any int; nothing here limits it to the three documented states.
     */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}

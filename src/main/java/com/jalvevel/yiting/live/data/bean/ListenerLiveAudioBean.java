/*
 * Mutable bean for the last audio listened to. It holds the track list, where the audio came from,
 * the ids of its owner, live and course, a medInfoId, and a cover URL in liveLabel. It has plain
 * getters and setters and no logic.
 */
package com.jalvevel.yiting.live.data.bean;

import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;

import java.util.List;

/** The last audio a user listened to; one row per user, keyed by the user id. */
public class ListenerLiveAudioBean {
    private Long id;
    /**
     * The same PlayMusicBean type that AttentionPresenter puts in a MusicServiceBean song_list.
     */
    private List<PlayMusicBean> audioData;
    private String audioOrigin;
    private Long ownerId;
    private String medInfoId;
    private String liveLabel;
    private Long liveId;
    private Long courseId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the held list itself, so edits to it change this bean.
     */
    public List<PlayMusicBean> getAudioData() {
        return audioData;
    }

    public void setAudioData(List<PlayMusicBean> audioData) {
        this.audioData = audioData;
    }

    public String getAudioOrigin() {
        return audioOrigin;
    }

    public void setAudioOrigin(String audioOrigin) {
        this.audioOrigin = audioOrigin;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getMedInfoId() {
        return medInfoId;
    }

    public void setMedInfoId(String medInfoId) {
        this.medInfoId = medInfoId;
    }

    /** The cover image URL. */
    public String getLiveLabel() {
        return liveLabel;
    }

    public void setLiveLabel(String liveLabel) {
        this.liveLabel = liveLabel;
    }

    public Long getLiveId() {
        return liveId;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }
}

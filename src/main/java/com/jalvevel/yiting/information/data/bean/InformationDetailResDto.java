/*
 * Read-only reply to an information detail request. It holds the ids, title and nickname, media
 * links and duration, the collect and focus states, the users who gave rewards and the reward unit
 * prices. Object fields, including both states, stay null until filled, while duration defaults to
 * zero.
 */
package com.jalvevel.yiting.information.data.bean;

import java.util.List;

public class InformationDetailResDto {
    private String medInfoId;
    private Long userId;
    private String title;
    private String nickname;
    private String url;
    private String audio;
    private String thumb;
    private int duration;
    private Integer collectStatus;
    private Integer focusStatus;
    private List<RewardUser> rewardUsers;
    private int[] rewardUnitPrices;

    public String getMedinfoId() {
        return medInfoId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUrl() {
        return url;
    }

    public String getAudio() {
        return audio;
    }

    public String getThumb() {
        return thumb;
    }

    public int getDuration() {
        return duration;
    }

    public Integer getCollectStatus() {
        return collectStatus;
    }

    public Integer getFocusStatus() {
        return focusStatus;
    }

    public List<RewardUser> getRewardUsers() {
        return rewardUsers;
    }

    /**
     * Returns the stored array itself, so a caller's changes show in this object.
     */
    public int[] getRewardUnitPrices() {
        return rewardUnitPrices;
    }
}

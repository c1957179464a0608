/*
 * An immutable event that names a feed item by feedId and carries its new like, comment and relay
 * figures plus a flag. Every value is a boxed Integer or a String, so any of them may be null, and
 * receivers must check before unboxing. The values are fixed by the constructor and exposed only
 * through getters.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class RefreshAttentionHomePageItemEvent {
    private final Integer flag;
    private final String feedId;
    private final Integer likeStatus;
    private final Integer likeCount;
    private final Integer commentCount;
    private final Integer relayCount;

    public RefreshAttentionHomePageItemEvent(Integer flag, String feedId, Integer likeStatus, Integer likeCount,
                                             Integer commentCount, Integer relayCount) {
        this.flag = flag;
        this.feedId = feedId;
        this.likeStatus = likeStatus;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.relayCount = relayCount;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getFeedId() {
        return feedId;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getRelayCount() {
        return relayCount;
    }
}

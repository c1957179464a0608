package com.jalvevel.yiting.mainmenu.data.bean;

import com.jalvevel.yiting.eda.data.bean.EDADetailResDto;

import java.io.Serializable;

/**
 * A feed item. type 1 text post, 2 forwarded post, 3 med-info (infoId), 4 course (liveId, courseType
 * 1 live / 2 audio / 3 video), 5 EDA post (eda); audio is set when it can be played. playStatus is
 * local: 0 none, 1 playing, 2 paused.
 */
public class AttentionSimilarToWeiboResDto implements Serializable {
    public String feedId;
    public int type;
    public Long userId;
    public String nickname;
    public String content;
    public String thumb;
    public String audio;
    public String infoId;
    public Long liveId;
    public int courseType;
    public EDADetailResDto eda;
    public Integer officialFlag;
    public Integer collectStatus;
    public int likeStatus;
    public int likeCount;
    public int commentCount;
    public int relayCount;
    public Long createTime;
    public int playStatus;
}

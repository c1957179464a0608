package com.jalvevel.yiting.mainmenu.data.bean;

/** A shared link opened in the app; shareOrigin is SHARE_ORIGIN_USER, SHARE_ORIGIN_MED_INFO or SHARE_ORIGIN_LIVE. */
public class JalvevelShareEvent {
    public Long passUserId;
    public String shareOrigin;
    public String passMedInfoId;
    /** 1 live room, 2 audio course, 3 video course. */
    public Integer passLiveType;
    public Long passLiveId;
    public Long passSalerId;
}

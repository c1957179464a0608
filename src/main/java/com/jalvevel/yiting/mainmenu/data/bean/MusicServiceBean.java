/*
 * A playlist in song_list with a position, plus an origin, a background URL and several source
 * ids, all public and mutable.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

import java.util.ArrayList;

public class MusicServiceBean {
    public int position;
    public ArrayList<PlayMusicBean> song_list;
    public String origin;
    public String backgroundUrl;
    public Long userId;
    public Long liveId;
    public Long courseId;
    public String medInfoId;
}

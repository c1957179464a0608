/*
 * One song_list entry with a msgId, label, realPos, title and url.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class PlayMusicBean {
    public String msgId;
    public String label;
    public int realPos;
    public String title;
    public String url;
}

/*
 * Immutable value for one share: type, musicUrl, title, thumb, contentUrl and ctNickName are each
 * set once by the constructor and read back through a getter, with no setters to change them
 * later.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

/** What the share sheet sends; type 2 is shared as music. */
public class ShareEdaAndInfoBean {
    private final int type;
    private final String musicUrl;
    private final String title;
    private final String thumb;
    private final String contentUrl;
    private final String ctNickName;

    /**
     * No argument is checked, so null strings and any int type are stored as given and returned
     * unchanged by the getters.
     */
    public ShareEdaAndInfoBean(int type, String musicUrl, String title, String thumb, String contentUrl, String ctNickName) {
        this.type = type;
        this.musicUrl = musicUrl;
        this.title = title;
        this.thumb = thumb;
        this.contentUrl = contentUrl;
        this.ctNickName = ctNickName;
    }

    public int getType() {
        return type;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCtNickName() {
        return ctNickName;
    }
}

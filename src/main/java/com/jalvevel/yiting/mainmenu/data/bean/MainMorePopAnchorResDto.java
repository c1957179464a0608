/*
 * Response entry for getMoreAnchors, holding an anchor id, a live id and a nickname.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class MainMorePopAnchorResDto {
    public Long anchorId;
    public Long liveId;
    public String nickname;
}

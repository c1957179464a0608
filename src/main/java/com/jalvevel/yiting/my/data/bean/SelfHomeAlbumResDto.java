/*
 * Read-only album entry; ManageAlbumFragment lists its name and hands back its id and name.
 */
package com.jalvevel.yiting.my.data.bean;

public class SelfHomeAlbumResDto {
    private Long albumId;
    private String albumName;

    public Long getAlbumId() { return albumId; }

    public String getAlbumName() { return albumName; }
}

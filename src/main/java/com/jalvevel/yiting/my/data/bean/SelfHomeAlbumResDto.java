package com.jalvevel.yiting.my.data.bean;

public class SelfHomeAlbumResDto {
    private String title;

    public String getTitle() {
        return title;
    }
}

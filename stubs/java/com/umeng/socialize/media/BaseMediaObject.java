/*
 * Stand-in for Umeng Share's BaseMediaObject (com.umeng.socialize.media): what every shared
 * medium carries.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String url;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}

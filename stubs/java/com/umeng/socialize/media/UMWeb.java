/*
 * Stand-in for Umeng Share's UMWeb (com.umeng.socialize.media): a web page link.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}

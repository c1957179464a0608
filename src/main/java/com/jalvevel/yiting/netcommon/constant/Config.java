/*
 * Network constants and endpoints. The base URL comes from a system property, and the share URLs
 * are built on top of it.
 */
package com.jalvevel.yiting.netcommon.constant;

public class Config {
    public static final int TOKEN_EXPIRED = 401;
    public static final String LOGOUT_FLAG = "com.jalvevel.yiting.LOGOUT";

    public static String getBaseUrl() {
        // Read on every call, so a changed property takes effect at the next createApi. The
        // fallback ends in a slash, which the appended share paths and Retrofit both need.
        return System.getProperty("yiting.api", "http://127.0.0.1:8080/");
    }

    public static String getShareUrl() {
        return getBaseUrl() + "share/live/";
    }

    public static String getShareMedinfoUrl() {
        return getBaseUrl() + "share/medinfo/";
    }
}

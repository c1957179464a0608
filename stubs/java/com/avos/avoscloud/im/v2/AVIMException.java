/*
 * Stand-in for LeanCloud IM's AVIMException (com.avos.avoscloud.im.v2).
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    private final int appCode;

    public AVIMException(int appCode, String message) {
        super(message);
        this.appCode = appCode;
    }

    public int getAppCode() {
        return appCode;
    }
}

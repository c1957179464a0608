/*
 * Stand-in for LeanCloud IM's AVIMException (com.avos.avoscloud.im.v2).
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public int getAppCode() {
        return 0;
    }
}

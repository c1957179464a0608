/*
 * Stand-in for LeanCloud IM's AVIMClient (com.avos.avoscloud.im.v2): a signed-in chat client.
 */
package com.avos.avoscloud.im.v2;

public class AVIMClient {
    private final String clientId;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        return new AVIMClient(clientId);
    }

    public String getClientId() {
        return clientId;
    }
}

/*
 * Process-wide singleton that forwards alias requests from push messages to JPush.
 */
package com.jalvevel.yiting.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** Runs the JPush alias requests the app makes; action 2 sets the alias. */
public class PushManager {
    public static final int ACTION_SET = 2;
    public static int sequence;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, PushMessage message) {
        // Any message that is not an alias message with action 2 is ignored.
        if (message.aliasAction && message.action == ACTION_SET) {
            // The caller's sequence number goes to JPush with the alias so that the result can be
            // matched to this request.
            JPushInterface.setAlias(context, sequence, message.alias);
        }
    }

    public static class PushMessage {
        public int action;
        public boolean aliasAction;
        public String alias;
    }
}

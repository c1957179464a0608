/*
 * Stand-in for LeanCloud ChatKit (cn.leancloud.chatkit.LCChatKit), a chat service that cannot be
 * had here: open() signs the user in locally and answers at once.
 */
package cn.leancloud.chatkit;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();
    private AVIMClient client;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void open(String userId, AVIMClientCallback callback) {
        client = AVIMClient.getInstance(userId);
        callback.done(client, null);
    }

    public AVIMClient getClient() {
        return client;
    }
}

package com.jalvevel.yiting.mainmenu;

/** type 1: there are unread messages; 2: they have been read. */
public class UnreadMsgEvent {
    public final int type;

    public UnreadMsgEvent(int type) {
        this.type = type;
    }
}

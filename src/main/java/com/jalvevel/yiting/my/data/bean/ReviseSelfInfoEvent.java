/*
 * Immutable value carrying a user name, head and introduction in public final fields set once by
 * the constructor.
 */
package com.jalvevel.yiting.my.data.bean;

public class ReviseSelfInfoEvent {
    public final String userName;
    public final String head;
    public final String introduction;

    public ReviseSelfInfoEvent(String userName, String head, String introduction) {
        this.userName = userName;
        this.head = head;
        this.introduction = introduction;
    }
}

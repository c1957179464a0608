/*
 * Callback for pushed player events, each given as a type code and a Message; the nested abstract
 * stub adds no members.
 */
package com.jalvevel.yiting;

import android.os.Message;
import android.os.RemoteException;

public interface MusicPlayerListener {
    void onCallback(int type, Message message) throws RemoteException;

    abstract class MusicPlayerListenerStub implements MusicPlayerListener {
    }
}

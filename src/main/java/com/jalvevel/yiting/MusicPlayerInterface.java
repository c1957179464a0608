/*
 * Controls the music player: commands go in as an int code plus a JSON string, the play state
 * comes back as a Message, and registered listeners receive pushed callbacks.
 */
package com.jalvevel.yiting;

import android.os.Message;
import android.os.RemoteException;

public interface MusicPlayerInterface {
    void sendCommand(int code, String json) throws RemoteException;

    Message getPlayInfo() throws RemoteException;

    void registerListener(MusicPlayerListener listener) throws RemoteException;

    void unregisterListener(MusicPlayerListener listener) throws RemoteException;
}

/*
 * Callback pairs for the ended-room requests, one for the room's rows and one for the live's
 * record. Each ends in loaded data, a message text or a login request.
 */
package com.jalvevel.yiting.live.data;

import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.LiveRecordResBean;

import java.util.List;

public interface EndedLiveRoomCallbacks {
    interface EndedLiveRoomCallback {
        void onLoaded(List<EndedLiveRoomResBean> data);

        /**
         * Receives readable text: the server's failure message or the network hint string.
         */
        void onError(String errCode);

        void onLoginRequired();
    }

    interface LiveRecordCallback {
        void onLoaded(LiveRecordResBean record);

        void onError(String errCode);

        void onLoginRequired();
    }
}

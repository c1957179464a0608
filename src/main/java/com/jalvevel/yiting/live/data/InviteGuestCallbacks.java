/*
 * Callbacks for the invite screen's two requests, the candidate list and a single invite toggle.
 * Each ends in a result, a message or a login request.
 */
package com.jalvevel.yiting.live.data;

import com.jalvevel.yiting.live.data.bean.InviteListResDto;

import java.util.List;

public interface InviteGuestCallbacks {
    interface InviteListCallback {
        void onLoaded(List<InviteListResDto> guests);

        void onError(String errorMsg);

        void onLoginRequired();
    }

    interface InviteCallback {
        /**
         * status is the value the server settled on.
         */
        void onInvited(Integer status);

        void onError(String errorMsg);

        void onLoginRequired();
    }
}

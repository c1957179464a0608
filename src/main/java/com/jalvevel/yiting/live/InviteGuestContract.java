/*
 * Ties the invite screen's view to its presenter. The presenter loads candidates for a live and
 * handles each row's action click, and the view shows the list, single-row updates, errors or the
 * login page.
 */
package com.jalvevel.yiting.live;

import android.content.Context;

import com.jalvevel.yiting.base.BasePresenter;
import com.jalvevel.yiting.base.BaseView;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;

import java.util.List;

public interface InviteGuestContract {
    interface InviteGuestClickListener {
        void onActionClick(Context context, int position);
    }

    /**
     * Extending the click listener lets the adapter take the presenter itself as its row handler.
     */
    interface InviteGuestPresenter extends BasePresenter, InviteGuestClickListener {
        void loadGuests(Context context, Long liveId);
    }

    interface InviteGuestView extends BaseView<InviteGuestPresenter> {
        /** The candidates, invited before (type 1) first, then participants (type 0). */
        void showGuests(List<InviteListResDto> guests);

        /**
         * position indexes the list last passed to showGuests.
         */
        void showGuestChanged(int position);

        void showErrorMsg(String errorMsg);

        void showLoginPage();
    }
}

/*
 * Loads a live's invite candidates and flips one guest's invitation per click. loadGuests keeps
 * the live id and the returned list, and onActionClick uses both to build the toggle request; each
 * result goes back to the view. All requests join one CompositeSubscription that unsubscribe
 * clears.
 */
package com.jalvevel.yiting.live;

import android.content.Context;

import com.jalvevel.yiting.live.data.InviteGuestCallbacks;
import com.jalvevel.yiting.live.data.InviteGuestRepository;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class InviteGuestPresenter implements InviteGuestContract.InviteGuestPresenter {
    private final InviteGuestRepository repository;
    private final InviteGuestContract.InviteGuestView view;
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds the same row objects the view shows, so updating a status here changes the view's row
     * too.
     */
    private List<InviteListResDto> guests = new ArrayList<>();
    /**
     * Null until loadGuests runs; every invite request reuses it.
     */
    private Long liveId;

    public InviteGuestPresenter(InviteGuestRepository repository, InviteGuestContract.InviteGuestView view) {
        this.repository = repository;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes pending requests but leaves the composite able to take later ones.
        subscription.clear();
    }

    @Override
    public void loadGuests(Context context, Long liveId) {
        this.liveId = liveId;
        LiveReqDto reqDto = new LiveReqDto();
        reqDto.setLiveId(liveId);
        subscription.add(repository.getInviteList(context, reqDto, new InviteGuestCallbacks.InviteListCallback() {
            @Override
            public void onLoaded(List<InviteListResDto> data) {
                // A null result is shown as an empty list.
                guests = data == null ? new ArrayList<InviteListResDto>() : data;
                view.showGuests(guests);
            }

            @Override
            public void onError(String errorMsg) {
                view.showErrorMsg(errorMsg);
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }
        }));
    }

    @Override
    public void onActionClick(Context context, final int position) {
        // Clicks before the list arrives, or at stale positions, do nothing.
        if (position < 0 || position >= guests.size()) {
            return;
        }
        final InviteListResDto guest = guests.get(position);
        LiveReqDto reqDto = new LiveReqDto();
        reqDto.setLiveId(liveId);
        reqDto.setUserId(guest.getUserId());
        // Asks for the opposite of the current status: 1 becomes 0, while 0 or null becomes 1.
        // Calling equals on Integer.valueOf(1) avoids unboxing a null status.
        reqDto.setStatus(Integer.valueOf(1).equals(guest.getStatus()) ? 0 : 1);
        subscription.add(repository.inviteGuest(context, reqDto, new InviteGuestCallbacks.InviteCallback() {
            @Override
            public void onInvited(Integer status) {
                // Stores the status the server returned rather than the one requested, then has
                // that one row redrawn.
                guest.setStatus(status);
                view.showGuestChanged(position);
            }

            @Override
            public void onError(String errorMsg) {
                view.showErrorMsg(errorMsg);
            }

            @Override
            public void onLoginRequired() {
                view.showLoginPage();
            }
        }));
    }
}

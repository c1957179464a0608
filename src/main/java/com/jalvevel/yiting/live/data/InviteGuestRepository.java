/*
 * Singleton that sends the invite screen's two requests with the saved APP_TOKEN: the candidate
 * list for a live and one guest's invite toggle. Each call puts results on the main thread, maps
 * the RxSubscriber outcomes onto the callback and returns the Subscription, which
 * InviteGuestPresenter adds to its composite.
 */
package com.jalvevel.yiting.live.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.List;

import rx.Subscription;

public class InviteGuestRepository {
    private static InviteGuestRepository instance;

    /**
     * Created on first use and shared afterwards.
     */
    public static InviteGuestRepository getInstance() {
        if (instance == null) {
            instance = new InviteGuestRepository();
        }
        return instance;
    }

    public Subscription getInviteList(final Context context, LiveReqDto reqDto,
                                      final InviteGuestCallbacks.InviteListCallback callback) {
        // The list request passes true as the RxSubscriber flag that EndedLiveRoomRepository names
        // showDialog; the invite toggle passes false.
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .getInviteList((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<InviteListResDto>>>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // A null payload reaches onLoaded as null, and the presenter turns that
                        // into an empty list.
                        callback.onLoaded((List<InviteListResDto>) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // statusCode is not passed on.
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        // Failures without a server message get the net_error_hint string.
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    @Override
                    public void onTokenExpired() {
                        // An expired token leads to the login request rather than to onError.
                        callback.onLoginRequired();
                    }
                });
    }

    public Subscription inviteGuest(final Context context, LiveReqDto reqDto,
                                    final InviteGuestCallbacks.InviteCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .inviteGuest((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<Integer>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        // The server's status for this guest; a null payload arrives as null.
                        callback.onInvited((Integer) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onLoginRequired();
                    }
                });
    }
}

/*
 * Singleton that fetches an ended live's record and its room rows from the remote API. Each call
 * reads the saved APP_TOKEN, sends the request and moves results to the main thread. It turns the
 * four RxSubscriber outcomes into the caller's callback and returns the Subscription so the caller
 * can cancel it.
 */
package com.jalvevel.yiting.live.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomReqDto;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.LiveRecordResBean;
import com.jalvevel.yiting.live.data.bean.LiveReqDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.List;

import rx.Subscription;

public class EndedLiveRoomRepository {
    private static EndedLiveRoomRepository instance;

    /**
     * Created on the first call; later calls get the same instance.
     */
    public static EndedLiveRoomRepository getInstance() {
        if (instance == null) {
            instance = new EndedLiveRoomRepository();
        }
        return instance;
    }

    public Subscription getLiveRecord(final Context context, LiveReqDto reqDto,
                                      final EndedLiveRoomCallbacks.LiveRecordCallback callback) {
        // An absent token is sent as an empty string. The second RxSubscriber argument is fixed to
        // false here, where getEndedLiveRoomData passes its showDialog.
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .getLiveRecord((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<LiveRecordResBean>>(context, false) {
                    @Override
                    public void onSuccess(Object data) {
                        // The payload arrives as Object; the cast expects the LiveRecordResBean
                        // that the ResponseResult type names.
                        callback.onLoaded((LiveRecordResBean) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // Only the message text goes on; statusCode is dropped.
                        callback.onError(error);
                    }

                    @Override
                    public void onError() {
                        // A failure without a server message becomes the net_error_hint string, so
                        // callers handle it like a server failure.
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    @Override
                    public void onTokenExpired() {
                        // Token expiry maps to onLoginRequired, not to an error.
                        callback.onLoginRequired();
                    }
                });
    }

    /**
     * showDialog is forwarded to RxSubscriber unchanged.
     */
    public Subscription getEndedLiveRoomData(final Context context, EndedLiveRoomReqDto reqDto, boolean showDialog,
                                             final EndedLiveRoomCallbacks.EndedLiveRoomCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .getEndedLiveRoomData((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<EndedLiveRoomResBean>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        // Unchecked cast: element types are not checked until the rows are read.
                        callback.onLoaded((List<EndedLiveRoomResBean>) data);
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

/*
 * Fetches the EDA hot list and a hot item's detail from the remote API and reports the results
 * through the EDAHotCallbacks interfaces. Each call reads the stored APP_TOKEN (empty string when
 * none is stored), observes on the main thread and converts the RxSubscriber outcomes: parsed data
 * goes to onSuccess, a server failure's message and a network error's generic hint both go to
 * onError, and an expired token goes to onLogin. The returned Subscription lets the caller cancel
 * the request.
 */
package com.jalvevel.yiting.eda.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.RemoteDataSources;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailReqDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotDetailResDto;
import com.jalvevel.yiting.eda.data.bean.EDAHotMoreBean;
import com.jalvevel.yiting.information.data.bean.GetMoreSubjectLiveReqDto;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.http.RetrofitHelper;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;
import com.jalvevel.yiting.utils.PreferenceUtils;

import java.util.List;

import rx.Subscription;

public class EDAHotRepository {
    private static EDAHotRepository instance;

    /**
     * Creates the single instance on first use and returns that same instance afterwards.
     */
    public static EDAHotRepository getInstance() {
        if (instance == null) {
            instance = new EDAHotRepository();
        }
        return instance;
    }

    /**
     * showDialog is passed to RxSubscriber, so the caller decides whether a loading dialog appears
     * for the list.
     */
    public Subscription getHotList(final Context context, GetMoreSubjectLiveReqDto reqDto, boolean showDialog,
                                   final EDAHotCallbacks.EDAHotListCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .getHotList((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<List<EDAHotMoreBean>>>(context, showDialog) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((List<EDAHotMoreBean>) data);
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
                        callback.onLogin();
                    }
                });
    }

    /**
     * Unlike the list, the detail request always passes true for showDialog.
     */
    public Subscription getHotDetail(final Context context, EDAHotDetailReqDto reqDto,
                                     final EDAHotCallbacks.EDAHotDetailCallback callback) {
        return RetrofitHelper.createApi(RemoteDataSources.class)
                .getHotDetail((String) PreferenceUtils.get(context, "APP_TOKEN", ""), reqDto)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<EDAHotDetailResDto>>(context, true) {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess((EDAHotDetailResDto) data);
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
                        callback.onLogin();
                    }
                });
    }
}

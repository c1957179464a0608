/*
 * Wraps the information-detail network calls behind one shared instance. Each public method builds
 * its request on the main-menu API with the current token and passes it to a single helper. The
 * helper subscribes with the main-thread transformer and maps the subscriber's four outcomes onto
 * Callback. Callers get the Subscription back so they can cancel the request. Only the detail and
 * reward calls ask the subscriber for the loading dialog.
 */
package com.jalvevel.yiting.information.data;

import android.content.Context;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeInfoResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailHisRelativeLiveResDto;
import com.jalvevel.yiting.information.data.bean.InformationDetailResDto;
import com.jalvevel.yiting.information.data.bean.InformationReqDto;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.netcommon.entity.ResponseResult;
import com.jalvevel.yiting.netcommon.rx.RxJavaHelper;
import com.jalvevel.yiting.netcommon.rx.RxSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class InformationRepository {
    private static InformationRepository instance;

    /**
     * Created on the first call and returned to every later one.
     */
    public static InformationRepository getInstance() {
        if (instance == null) {
            instance = new InformationRepository();
        }
        return instance;
    }

    /**
     * The outcomes a request can report: the data, a server failure message, a network error text
     * already resolved from resources, or an expired token.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(String error);

        void onError(String error);

        void onTokenExpired();
    }

    public Subscription getInformationDetail(Context context, InformationReqDto reqDto, Callback<InformationDetailResDto> callback) {
        return call(context, MainMenuRepository.api().getInformationDetail(MainMenuRepository.token(context), reqDto), true, callback);
    }

    public Subscription getHisMedInfo(Context context, InformationReqDto reqDto, Callback<List<InformationDetailHisRelativeInfoResDto>> callback) {
        return call(context, MainMenuRepository.api().getHisMedInfo(MainMenuRepository.token(context), reqDto), false, callback);
    }

    public Subscription getHotCourses(Context context, InformationReqDto reqDto, Callback<List<InformationDetailHisRelativeLiveResDto>> callback) {
        return call(context, MainMenuRepository.api().getHotCourses(MainMenuRepository.token(context), reqDto), false, callback);
    }

    public Subscription reward(Context context, InformationReqDto reqDto, Callback<Object> callback) {
        return call(context, MainMenuRepository.api().reward(MainMenuRepository.token(context), reqDto), true, callback);
    }

    private static <T> Subscription call(final Context context, Observable<ResponseResult<T>> request, boolean showDialog,
                                         final Callback<T> callback) {
        // The context and the showDialog flag go straight to RxSubscriber; this helper uses the
        // context only for the error string.
        return request.compose(RxJavaHelper.<ResponseResult<T>>observeOnMainThread())
                .subscribe(new RxSubscriber<ResponseResult<T>>(context, showDialog) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object data) {
                        // The subscriber hands the data over as Object, so it is cast back to T
                        // unchecked; a type mismatch shows only where the caller uses the value as
                        // T.
                        callback.onSuccess((T) data);
                    }

                    @Override
                    public void onFailure(String error, int statusCode) {
                        // The status code is dropped, so callers get only the message.
                        callback.onFailure(error);
                    }

                    @Override
                    public void onError() {
                        // The subscriber reports no detail here, so callers always get the generic
                        // network-error string.
                        callback.onError(context.getString(R.string.net_error_hint));
                    }

                    @Override
                    public void onTokenExpired() {
                        callback.onTokenExpired();
                    }
                });
    }
}

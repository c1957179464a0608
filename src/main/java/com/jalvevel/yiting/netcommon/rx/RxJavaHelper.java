/*
 * Shared transformer that runs the request on the IO scheduler and delivers its results on the
 * Android main thread, so subscribers can update views.
 */
package com.jalvevel.yiting.netcommon.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxJavaHelper {
    public static <T> Observable.Transformer<T, T> observeOnMainThread() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

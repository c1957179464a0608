/*
 * Creates Retrofit service proxies that parse with Gson and return RxJava observables. One
 * Retrofit instance is reused as long as the configured base URL stays the same.
 */
package com.jalvevel.yiting.netcommon.http;

import com.jalvevel.yiting.netcommon.constant.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static Retrofit retrofit;

    public static <T> T createApi(Class<T> api) {
        String baseUrl = Config.getBaseUrl();
        // Rebuilt when the base URL no longer matches, for example after the property changes.
        // Proxies created earlier keep using the old instance.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(api);
    }
}

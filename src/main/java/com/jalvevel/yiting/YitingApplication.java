package com.jalvevel.yiting;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YitingApplication extends Application {
    public static final String WX_APP_ID = "wx5a1b3c7d9e0f2468";
    private static final String ENCRYPT_KEY = "jalvevel#yiting!";
    public static IWXAPI wxApi;
    private static YitingApplication instance;

    public static YitingApplication getInstance() {
        return instance;
    }

    public static String getEncryptKey() {
        return ENCRYPT_KEY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }
}

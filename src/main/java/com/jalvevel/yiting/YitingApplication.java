/*
 * Application subclass that, at startup, stores itself for static access, creates and registers
 * the WeChat API handle, and starts binding the music service. The binding completes later through
 * the connection callbacks. So the service reference and the static ready flag change together:
 * both are set when a binder implementing MusicPlayerInterface arrives, and both are cleared on
 * disconnect. The greenDAO session is opened lazily on first request and reused after that.
 */
package com.jalvevel.yiting;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvevel.yiting.dao.DaoMaster;
import com.jalvevel.yiting.dao.DaoSession;
import com.jalvevel.yiting.service.MusicService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class YitingApplication extends Application {
    public static final String WX_APP_ID = "wx5a1b3c7d9e0f2468";
    private static final String ENCRYPT_KEY = "jalvevel#yiting!";
    private static final String DB_NAME = "yiting.db";
    public static IWXAPI wxApi;
    /** True once the music service is bound; {@link #getMusicService()} is null before. */
    public static volatile boolean ready;
    /**
     * Set in onCreate; getInstance returns null if it is called before the Application has been
     * created.
     */
    private static YitingApplication instance;
    private volatile MusicPlayerInterface musicService;
    private DaoSession daoSession;

    private final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder that is not a MusicPlayerInterface is ignored, so ready stays false and
            // getMusicService keeps returning null.
            if (binder instanceof MusicPlayerInterface) {
                musicService = (MusicPlayerInterface) binder;
                ready = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ready = false;
            musicService = null;
        }
    };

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
        // Reset before binding starts, so the flag reads false until this process's connection
        // callback runs.
        ready = false;
        bindService(new Intent(this, MusicService.class), musicConnection, BIND_AUTO_CREATE);
    }

    public MusicPlayerInterface getMusicService() {
        return musicService;
    }

    /**
     * Synchronized so that concurrent first calls cannot each open the database and build separate
     * sessions; later calls just return the stored session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster master = new DaoMaster(new DaoMaster.DevOpenHelper(this, DB_NAME).getWritableDb());
            // Callers keep using the lists they store (SavedLiveBean holds the presenter's list), so
            // loads must not hand back a cached instance that shares them.
            daoSession = master.newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}

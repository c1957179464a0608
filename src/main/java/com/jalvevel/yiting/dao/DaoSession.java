/*
 * Per-session holder of the two DAOs, each built from a copy of the master's config with the
 * requested identity scope. The constructor registers each DAO under its entity class, so generic
 * session calls such as insert or load find the right DAO. The getters expose the DAOs directly.
 */
package com.jalvevel.yiting.dao;

import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.live.data.bean.SavedLiveBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final ListenerLiveAudioBeanDao listenerLiveAudioBeanDao;
    private final SavedLiveBeanDao savedLiveBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        listenerLiveAudioBeanDao = new ListenerLiveAudioBeanDao(config(daoConfigMap, ListenerLiveAudioBeanDao.class, type), this);
        savedLiveBeanDao = new SavedLiveBeanDao(config(daoConfigMap, SavedLiveBeanDao.class, type), this);
        registerDao(ListenerLiveAudioBean.class, listenerLiveAudioBeanDao);
        registerDao(SavedLiveBean.class, savedLiveBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that this session's identity scope belongs to it alone and is not shared with
        // other sessions built from the same map. A class missing from the map makes get return
        // null, and this line then throws NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public ListenerLiveAudioBeanDao getListenerLiveAudioBeanDao() {
        return listenerLiveAudioBeanDao;
    }

    public SavedLiveBeanDao getSavedLiveBeanDao() {
        return savedLiveBeanDao;
    }
}

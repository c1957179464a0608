/*
 * Entry point to the local greenDAO database: it registers the two DAO classes and creates or
 * drops both tables together. newSession builds a DaoSession over the same database and DAO
 * configs. The no-argument form gives a per-session identity scope, while the typed form lets the
 * caller choose one. DevOpenHelper creates the tables for a new database, so raising
 * SCHEMA_VERSION empties both tables on existing installs.
 */
package com.jalvevel.yiting.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ListenerLiveAudioBeanDao.class);
        registerDaoClass(SavedLiveBeanDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        ListenerLiveAudioBeanDao.createTable(db, ifNotExists);
        SavedLiveBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ListenerLiveAudioBeanDao.dropTable(db, ifExists);
        SavedLiveBeanDao.dropTable(db, ifExists);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Both tables are caches, so an upgrade drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE, which fails if a table already exists; onCreate only runs
            // against a new database.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS is used so that a missing table does not abort the upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

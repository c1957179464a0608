/*
 * Stores SavedLiveBean rows through greenDAO in a two-column SQLite table, keyed by a nullable
 * long id. The list of ended-room beans is kept as one JSON text column. bindValues turns the list
 * into JSON with Gson on write, and readEntity parses it back through readLiveData with the same
 * list type token. readKey and updateKeyAfterInsert keep the entity id in step with the SQLite row
 * id. createTable and dropTable are static and take the Database directly, so the schema can be
 * set up before any DAO instance exists.
 */
package com.jalvevel.yiting.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvevel.yiting.live.data.bean.EndedLiveRoomResBean;
import com.jalvevel.yiting.live.data.bean.SavedLiveBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Type;
import java.util.List;

public class SavedLiveBeanDao extends AbstractDao<SavedLiveBean, Long> {
    public static final String TABLENAME = "SAVED_LIVE_BEAN";
    /**
     * One Gson and one reflected generic type are shared by writes and reads; the type token makes
     * elements come back as EndedLiveRoomResBean instead of untyped maps.
     */
    private static final Gson GSON = new Gson();
    private static final Type LIVE_DATA = new TypeToken<List<EndedLiveRoomResBean>>() {
    }.getType();

    public static class Properties {
        /**
         * Ordinals 0 and 1 follow the column order in createTable and the offsets readEntity uses
         * (offset and offset + 1).
         */
        public final static Property LiveId = new Property(0, Long.class, "liveId", true, "LIVE_ID");
        public final static Property LiveData = new Property(1, String.class, "liveData", false, "LIVE_DATA");
    }

    public SavedLiveBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // LIVE_ID is INTEGER PRIMARY KEY, so it aliases SQLite's rowid; an insert with a null id
        // gets a row id from SQLite, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"LIVE_ID\" INTEGER PRIMARY KEY ,"
                + "\"LIVE_DATA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SavedLiveBean entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values; a
        // null field is left unbound and so is written as NULL.
        stmt.clearBindings();
        if (entity.getLiveId() != null) {
            stmt.bindLong(1, entity.getLiveId());
        }
        if (entity.getLiveData() != null) {
            // An empty list is written as "[]" rather than NULL, so it reads back as an empty
            // list, while a null list reads back as null.
            stmt.bindString(2, GSON.toJson(entity.getLiveData(), LIVE_DATA));
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SavedLiveBean entity) {
        // Wraps the raw statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The NULL check makes an unassigned key read as null rather than as a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SavedLiveBean readEntity(Cursor cursor, int offset) {
        return new SavedLiveBean(readKey(cursor, offset), readLiveData(cursor, offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, SavedLiveBean entity, int offset) {
        entity.setLiveId(readKey(cursor, offset));
        entity.setLiveData(readLiveData(cursor, offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SavedLiveBean entity, long rowId) {
        // The row id SQLite returns is the stored key because LIVE_ID aliases rowid.
        entity.setLiveId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SavedLiveBean entity) {
        return entity == null ? null : entity.getLiveId();
    }

    @Override
    public boolean hasKey(SavedLiveBean entity) {
        return entity.getLiveId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private static List<EndedLiveRoomResBean> readLiveData(Cursor cursor, int index) {
        // A NULL column gives a null list; otherwise the JSON is parsed with the same type token
        // used when writing.
        return cursor.isNull(index) ? null : GSON.<List<EndedLiveRoomResBean>>fromJson(cursor.getString(index), LIVE_DATA);
    }
}

/*
 * Maps ListenerLiveAudioBean entities to the LISTENER_LIVE_AUDIO_BEAN table for greenDAO. Writes
 * go through bindValues, which fills statement parameters 1 to 8 in column order and stores the
 * audio list as a Gson JSON string. Reads go through readEntity, which takes the same columns from
 * a cursor offset and parses the JSON back into a list. A row inserted with a null key gets its id
 * assigned by SQLite, and updateKeyAfterInsert copies that id back. Parameter indexes, cursor
 * offsets, Property ordinals and the CREATE TABLE column order must all stay aligned.
 */
package com.jalvevel.yiting.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvevel.yiting.live.data.bean.ListenerLiveAudioBean;
import com.jalvevel.yiting.mainmenu.data.bean.PlayMusicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Type;
import java.util.List;

public class ListenerLiveAudioBeanDao extends AbstractDao<ListenerLiveAudioBean, Long> {
    public static final String TABLENAME = "LISTENER_LIVE_AUDIO_BEAN";
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the element type, so Gson rebuilds a List of PlayMusicBean instead of a
     * list of generic maps.
     */
    private static final Type AUDIO_LIST = new TypeToken<List<PlayMusicBean>>() {
    }.getType();

    /** The key is the user id, so {@code UserId} is the entity's {@code id}. */
    public static class Properties {
        public final static Property UserId = new Property(0, Long.class, "id", true, "USER_ID");
        public final static Property AudioData = new Property(1, String.class, "audioData", false, "AUDIO_DATA");
        public final static Property AudioOrigin = new Property(2, String.class, "audioOrigin", false, "AUDIO_ORIGIN");
        public final static Property OwnerId = new Property(3, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property MedInfoId = new Property(4, String.class, "medInfoId", false, "MED_INFO_ID");
        public final static Property LiveLabel = new Property(5, String.class, "liveLabel", false, "LIVE_LABEL");
        public final static Property LiveId = new Property(6, Long.class, "liveId", false, "LIVE_ID");
        public final static Property CourseId = new Property(7, Long.class, "courseId", false, "COURSE_ID");
    }

    public ListenerLiveAudioBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // USER_ID is INTEGER PRIMARY KEY, which makes it SQLite's rowid; the other columns are
        // nullable and have no defaults.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"USER_ID\" INTEGER PRIMARY KEY ,"
                + "\"AUDIO_DATA\" TEXT,"
                + "\"AUDIO_ORIGIN\" TEXT,"
                + "\"OWNER_ID\" INTEGER,"
                + "\"MED_INFO_ID\" TEXT,"
                + "\"LIVE_LABEL\" TEXT,"
                + "\"LIVE_ID\" INTEGER,"
                + "\"COURSE_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ListenerLiveAudioBean entity) {
        // The statement is reused across entities and the helpers skip null values. Clearing first
        // makes every skipped parameter bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // A null id stays unbound, so SQLite assigns the next rowid; an id of 5 targets row 5.
        bindLong(stmt, 1, entity.getId());
        // A null list is stored as SQL NULL, and an empty list as the JSON text [].
        bindString(stmt, 2, entity.getAudioData() == null ? null : GSON.toJson(entity.getAudioData(), AUDIO_LIST));
        bindString(stmt, 3, entity.getAudioOrigin());
        bindLong(stmt, 4, entity.getOwnerId());
        bindString(stmt, 5, entity.getMedInfoId());
        bindString(stmt, 6, entity.getLiveLabel());
        bindLong(stmt, 7, entity.getLiveId());
        bindLong(stmt, 8, entity.getCourseId());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ListenerLiveAudioBean entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public ListenerLiveAudioBean readEntity(Cursor cursor, int offset) {
        ListenerLiveAudioBean entity = new ListenerLiveAudioBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ListenerLiveAudioBean entity, int offset) {
        entity.setId(readLong(cursor, offset));
        // Column offset+1 holds the JSON text; a NULL there reads back as a null list, not an
        // empty one.
        String audioJson = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.setAudioData(audioJson == null ? null : GSON.<List<PlayMusicBean>>fromJson(audioJson, AUDIO_LIST));
        entity.setAudioOrigin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwnerId(readLong(cursor, offset + 3));
        entity.setMedInfoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLiveLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLiveId(readLong(cursor, offset + 6));
        entity.setCourseId(readLong(cursor, offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ListenerLiveAudioBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ListenerLiveAudioBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ListenerLiveAudioBean entity) {
        // A null id means the entity has no row yet; unlike getKey, this method does not accept a
        // null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Checked with isNull because Cursor.getLong returns 0 for NULL, which would turn a missing id
     * into 0.
     */
    private static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * Null values are left unbound and are therefore written as NULL after clearBindings.
     */
    private static void bindLong(DatabaseStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }
}

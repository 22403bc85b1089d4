/*
 * Maps ProgressEntity objects to rows of PROGRESS_ENTITY through greenDAO's AbstractDao, which
 * calls these overrides on insert, update, load and key lookup. The column order in createTable,
 * the Properties ordinals, the 1-based bind indexes and the cursor offsets all agree. The key
 * column sits in position 2, not 0, so readKey and the key's bind index differ from the first
 * column. Keys are text values that the caller supplies, and the SQLite row id is never used as
 * the key. There is no relationship query here, only the column mapping and key handling.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PROGRESS_ENTITY.
*/
public class ProgressEntityDao extends AbstractDao<ProgressEntity, String> {

    public static final String TABLENAME = "PROGRESS_ENTITY";

    /**
     * Properties of entity ProgressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property ProgressId = new Property(1, Integer.class, "progressId", false, "PROGRESS_ID");
        /**
         * Ordinal 2 with the primary key flag set. Because the key is the third column, readKey
         * reads offset + 2.
         */
        public final static Property UserProgressKey = new Property(2, String.class, "userProgressKey", true, "USER_PROGRESS_KEY");
        public final static Property Score = new Property(3, Integer.class, "score", false, "SCORE");
        public final static Property StartDateTime = new Property(4, Long.class, "startDateTime", false, "START_DATE_TIME");
        public final static Property CompletionDateTime = new Property(5, Long.class, "completionDateTime", false, "COMPLETION_DATE_TIME");
        public final static Property State = new Property(6, Integer.class, "state", false, "STATE");
        public final static Property IsSynced = new Property(7, Boolean.class, "isSynced", false, "IS_SYNCED");
        public final static Property UpdateTimeStamp = new Property(8, Long.class, "updateTimeStamp", false, "UPDATE_TIME_STAMP");
    };

    public ProgressEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ProgressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in this order, because every bind index and cursor offset in this DAO
        // refers to these positions.
        db.execSQL("CREATE TABLE " + constraint + "'PROGRESS_ENTITY' (" + //
                "'USER_ID' TEXT," + // 0: userId
                "'PROGRESS_ID' INTEGER," + // 1: progressId
                "'USER_PROGRESS_KEY' TEXT PRIMARY KEY NOT NULL ," + // 2: userProgressKey
                "'SCORE' INTEGER," + // 3: score
                "'START_DATE_TIME' INTEGER," + // 4: startDateTime
                "'COMPLETION_DATE_TIME' INTEGER," + // 5: completionDateTime
                "'STATE' INTEGER," + // 6: state
                "'IS_SYNCED' INTEGER," + // 7: isSynced
                "'UPDATE_TIME_STAMP' INTEGER);"); // 8: updateTimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROGRESS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProgressEntity entity) {
        // greenDAO reuses the statement, so clearing first makes every null field below bind as
        // SQL NULL instead of a leftover value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        Integer progressId = entity.getProgressId();
        if (progressId != null) {
            stmt.bindLong(2, progressId);
        }
 
        String userProgressKey = entity.getUserProgressKey();
        if (userProgressKey != null) {
            // The key binds at parameter 3, following USER_ID and PROGRESS_ID.
            stmt.bindString(3, userProgressKey);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(4, score);
        }
 
        Long startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindLong(5, startDateTime);
        }
 
        Long completionDateTime = entity.getCompletionDateTime();
        if (completionDateTime != null) {
            stmt.bindLong(6, completionDateTime);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }
 
        Boolean isSynced = entity.getIsSynced();
        if (isSynced != null) {
            // Booleans are stored as 1L for true and 0L for false.
            stmt.bindLong(8, isSynced ? 1L: 0L);
        }
 
        Long updateTimeStamp = entity.getUpdateTimeStamp();
        if (updateTimeStamp != null) {
            stmt.bindLong(9, updateTimeStamp);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 2 is the key. For example, with an offset of 9 for a joined cursor, the key is
        // read from cursor column 11.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public ProgressEntity readEntity(Cursor cursor, int offset) {
        // Each SQL NULL yields a null field. IS_SYNCED reads as true for any nonzero value.
        ProgressEntity entity = new ProgressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // progressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userProgressKey
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // startDateTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // completionDateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isSynced
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // updateTimeStamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProgressEntity entity, int offset) {
        // Overwrites every field of an existing object, key included, using the same positions as
        // the constructing readEntity.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProgressId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserProgressKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStartDateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCompletionDateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsSynced(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUpdateTimeStamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProgressEntity entity, long rowId) {
        // The row id is ignored because the caller's userProgressKey is the key. The entity is
        // returned unchanged.
        return entity.getUserProgressKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProgressEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getUserProgressKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

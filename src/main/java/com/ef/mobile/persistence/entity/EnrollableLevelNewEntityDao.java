/*
 * Maps EnrollableLevelNewEntity objects to rows of ENROLLABLE_LEVEL_NEW_ENTITY for greenDAO's
 * AbstractDao, which calls these overrides on insert, update, load and key lookup. The column
 * order in createTable, the Properties ordinals, the 1-based bind indexes and the cursor offsets
 * all line up, so a change to one must be mirrored in the others. The key is a Long that SQLite
 * can generate: after an insert, updateKeyAfterInsert stores the new row id in the entity. A query
 * built on first use returns all levels for one courseId.
 */
package com.ef.mobile.persistence.entity;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table ENROLLABLE_LEVEL_NEW_ENTITY.
*/
public class EnrollableLevelNewEntityDao extends AbstractDao<EnrollableLevelNewEntity, Long> {

    public static final String TABLENAME = "ENROLLABLE_LEVEL_NEW_ENTITY";

    /**
     * Properties of entity EnrollableLevelNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key flag match the LEVEL_ID column that createTable declares
         * first.
         */
        public final static Property LevelId = new Property(0, Long.class, "levelId", true, "LEVEL_ID");
        public final static Property IsCurrent = new Property(1, Boolean.class, "isCurrent", false, "IS_CURRENT");
        public final static Property OrderId = new Property(2, Integer.class, "orderId", false, "ORDER_ID");
        public final static Property LevelDisplayName = new Property(3, String.class, "levelDisplayName", false, "LEVEL_DISPLAY_NAME");
        public final static Property ImagePath = new Property(4, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property State = new Property(5, String.class, "state", false, "STATE");
        public final static Property UnitId = new Property(6, Integer.class, "unitId", false, "UNIT_ID");
        public final static Property CourseId = new Property(7, Long.class, "courseId", false, "COURSE_ID");
    };

    /**
     * Cached query for levels by course. It is created lazily under this DAO's lock and then
     * shared.
     */
    private Query<EnrollableLevelNewEntity> enrollableCourseNewEntity_EnrollableLevelsQuery;

    public EnrollableLevelNewEntityDao(DaoConfig config) {
        super(config);
    }
    
    public EnrollableLevelNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which throws if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LEVEL_ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid. Inserting a row with
        // no key therefore gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "'ENROLLABLE_LEVEL_NEW_ENTITY' (" + //
                "'LEVEL_ID' INTEGER PRIMARY KEY ," + // 0: levelId
                "'IS_CURRENT' INTEGER," + // 1: isCurrent
                "'ORDER_ID' INTEGER," + // 2: orderId
                "'LEVEL_DISPLAY_NAME' TEXT," + // 3: levelDisplayName
                "'IMAGE_PATH' TEXT," + // 4: imagePath
                "'STATE' TEXT," + // 5: state
                "'UNIT_ID' INTEGER," + // 6: unitId
                "'COURSE_ID' INTEGER);"); // 7: courseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENROLLABLE_LEVEL_NEW_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EnrollableLevelNewEntity entity) {
        // Resets every parameter to NULL, so fields skipped below do not inherit values from the
        // previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long levelId = entity.getLevelId();
        if (levelId != null) {
            // A null levelId is left unbound, so SQLite generates the key on insert.
            stmt.bindLong(1, levelId);
        }
 
        Boolean isCurrent = entity.getIsCurrent();
        if (isCurrent != null) {
            // Booleans are stored as 1L or 0L, matching the getShort != 0 read below.
            stmt.bindLong(2, isCurrent ? 1L: 0L);
        }
 
        Integer orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(3, orderId);
        }
 
        String levelDisplayName = entity.getLevelDisplayName();
        if (levelDisplayName != null) {
            stmt.bindString(4, levelDisplayName);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(5, imagePath);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
 
        Integer unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(7, unitId);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(8, courseId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the first column relative to offset. A NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EnrollableLevelNewEntity readEntity(Cursor cursor, int offset) {
        // Each column is read with the getter matching its field type. SQL NULL yields null
        // instead of 0 or false.
        EnrollableLevelNewEntity entity = new EnrollableLevelNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // levelId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isCurrent
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // levelDisplayName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imagePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // unitId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // courseId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EnrollableLevelNewEntity entity, int offset) {
        // Same mapping as the constructing readEntity, but it overwrites the fields of an existing
        // object, key included.
        entity.setLevelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsCurrent(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevelDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImagePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnitId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCourseId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EnrollableLevelNewEntity entity, long rowId) {
        // Copies the generated row id into the entity. For example, an insert that SQLite stores
        // as row 42 leaves levelId at 42 and returns 42.
        entity.setLevelId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EnrollableLevelNewEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getLevelId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "enrollableLevels" to-many relationship of EnrollableCourseNewEntity. */
    public List<EnrollableLevelNewEntity> _queryEnrollableCourseNewEntity_EnrollableLevels(Long courseId) {
        // Only creation of the shared query is synchronized, so the builder runs once even if
        // several threads arrive together.
        synchronized (this) {
            if (enrollableCourseNewEntity_EnrollableLevelsQuery == null) {
                QueryBuilder<EnrollableLevelNewEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CourseId.eq(null));
                enrollableCourseNewEntity_EnrollableLevelsQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps the parameter set below from affecting other threads.
        Query<EnrollableLevelNewEntity> query = enrollableCourseNewEntity_EnrollableLevelsQuery.forCurrentThread();
        // Index 0 is the COURSE_ID condition. For example, courseId 7 lists every row with
        // COURSE_ID 7, and a course with no rows gives an empty list.
        query.setParameter(0, courseId);
        return query.list();
    }

}

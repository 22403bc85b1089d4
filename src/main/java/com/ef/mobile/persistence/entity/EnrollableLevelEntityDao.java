/*
 * Maps EnrollableLevelEntity objects to rows of ENROLLABLE_LEVEL_ENTITY through greenDAO's
 * AbstractDao, which calls these overrides when it inserts, updates, loads and keys entities. Four
 * things must agree: the column order in createTable, the Properties ordinals, the 1-based bind
 * indexes in bindValues, and the cursor offsets in both readEntity methods. A new column has to be
 * added at the same position in each of them. The key is the text levelId, which the caller
 * supplies and SQLite does not generate. A query built on first use lists the levels whose
 * courseId equals a given value.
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
 * DAO for table ENROLLABLE_LEVEL_ENTITY.
*/
public class EnrollableLevelEntityDao extends AbstractDao<EnrollableLevelEntity, String> {

    public static final String TABLENAME = "ENROLLABLE_LEVEL_ENTITY";

    /**
     * Properties of entity EnrollableLevelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark levelId as the primary key. Each ordinal equals the
         * column's position in createTable.
         */
        public final static Property LevelId = new Property(0, String.class, "levelId", true, "LEVEL_ID");
        public final static Property IsCurrent = new Property(1, Boolean.class, "isCurrent", false, "IS_CURRENT");
        public final static Property OrderId = new Property(2, Integer.class, "orderId", false, "ORDER_ID");
        public final static Property LevelDisplayName = new Property(3, String.class, "levelDisplayName", false, "LEVEL_DISPLAY_NAME");
        public final static Property UnitId = new Property(4, Integer.class, "unitId", false, "UNIT_ID");
        public final static Property CourseId = new Property(5, String.class, "courseId", false, "COURSE_ID");
    };

    /**
     * Built on first call to _queryEnrollableCourseEntity_EnrollableLevels and reused afterwards.
     * Its creation is guarded by this DAO's monitor.
     */
    private Query<EnrollableLevelEntity> enrollableCourseEntity_EnrollableLevelsQuery;

    public EnrollableLevelEntityDao(DaoConfig config) {
        super(config);
    }
    
    public EnrollableLevelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ENROLLABLE_LEVEL_ENTITY' (" + //
                "'LEVEL_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: levelId
                "'IS_CURRENT' INTEGER," + // 1: isCurrent
                "'ORDER_ID' INTEGER," + // 2: orderId
                "'LEVEL_DISPLAY_NAME' TEXT," + // 3: levelDisplayName
                "'UNIT_ID' INTEGER," + // 4: unitId
                "'COURSE_ID' TEXT);"); // 5: courseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENROLLABLE_LEVEL_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EnrollableLevelEntity entity) {
        // Clearing comes first because greenDAO reuses its prepared statements. A null field skips
        // its bind, and without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(1, levelId);
        }
 
        Boolean isCurrent = entity.getIsCurrent();
        if (isCurrent != null) {
            // true becomes 1 and false becomes 0. For example, isCurrent=false binds 0L to
            // parameter 2.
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
 
        Integer unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(5, unitId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(6, courseId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column relative to offset. The offset lets an entity be read from a
        // cursor whose earlier columns belong to other data.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EnrollableLevelEntity readEntity(Cursor cursor, int offset) {
        // Any SQL NULL becomes a null field. IS_CURRENT reads back as true for any nonzero value,
        // so a stored 1 gives true and 0 gives false.
        EnrollableLevelEntity entity = new EnrollableLevelEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // levelId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isCurrent
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // levelDisplayName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // unitId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // courseId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EnrollableLevelEntity entity, int offset) {
        // Refreshes an existing object in place. It overwrites every field, the key included, with
        // the same column mapping as the constructing version.
        entity.setLevelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsCurrent(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevelDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCourseId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EnrollableLevelEntity entity, long rowId) {
        // The SQLite row id is ignored because the key is the caller's levelId. The entity is
        // returned unchanged.
        return entity.getLevelId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EnrollableLevelEntity entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "enrollableLevels" to-many relationship of EnrollableCourseEntity. */
    public List<EnrollableLevelEntity> _queryEnrollableCourseEntity_EnrollableLevels(String courseId) {
        // The lock only covers creating the shared query, so concurrent first calls build it just
        // once.
        synchronized (this) {
            if (enrollableCourseEntity_EnrollableLevelsQuery == null) {
                QueryBuilder<EnrollableLevelEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CourseId.eq(null));
                enrollableCourseEntity_EnrollableLevelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance tied to the calling thread. Setting its parameter
        // therefore does not disturb other threads that use the same cached query.
        Query<EnrollableLevelEntity> query = enrollableCourseEntity_EnrollableLevelsQuery.forCurrentThread();
        // Index 0 is the COURSE_ID condition added in the builder. For example, courseId "c1"
        // returns every row whose COURSE_ID is 'c1', and an unmatched id returns an empty list.
        query.setParameter(0, courseId);
        return query.list();
    }

}

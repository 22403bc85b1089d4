/*
 * Maps EnrollableCourseNewEntity objects to the four-column ENROLLABLE_COURSE_NEW_ENTITY table,
 * keyed by a numeric COURSE_ID. It binds and reads the four fields in column order and copies the
 * SQLite row id into courseId after an insert. It also passes its DaoSession to every entity it
 * attaches, so the entity can query its EnrollableLevelNewEntity rows on first access. Unlike
 * EnrollableCourseEntityDao, a course here may be inserted without an id and receive one from
 * SQLite.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ENROLLABLE_COURSE_NEW_ENTITY.
*/
public class EnrollableCourseNewEntityDao extends AbstractDao<EnrollableCourseNewEntity, Long> {

    public static final String TABLENAME = "ENROLLABLE_COURSE_NEW_ENTITY";

    /**
     * Properties of entity EnrollableCourseNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are both the cursor offsets in the read methods and, plus one, the bind
         * indexes; courseId is the only primary key property.
         */
        public final static Property CourseId = new Property(0, Long.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CourseTypeCode = new Property(2, String.class, "courseTypeCode", false, "COURSE_TYPE_CODE");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
    };

    /**
     * Null when the DAO is built with only a config; entities it attaches then get a null session.
     */
    private DaoSession daoSession;

    public EnrollableCourseNewEntityDao(DaoConfig config) {
        super(config);
    }
    
    public EnrollableCourseNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes COURSE_ID an alias of the rowid, so a row inserted with
        // courseId unbound gets the next free id instead of NULL.
        db.execSQL("CREATE TABLE " + constraint + "'ENROLLABLE_COURSE_NEW_ENTITY' (" + //
                "'COURSE_ID' INTEGER PRIMARY KEY ," + // 0: courseId
                "'USER_ID' TEXT," + // 1: userId
                "'COURSE_TYPE_CODE' TEXT," + // 2: courseTypeCode
                "'COURSE_NAME' TEXT);"); // 3: courseName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENROLLABLE_COURSE_NEW_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EnrollableCourseNewEntity entity) {
        // The statement is reused, so bindings are cleared first; each null field, for example a
        // missing courseName, then stays unbound and is stored as NULL at its index.
        stmt.clearBindings();
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(1, courseId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String courseTypeCode = entity.getCourseTypeCode();
        if (courseTypeCode != null) {
            stmt.bindString(3, courseTypeCode);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
    }

    @Override
    protected void attachEntity(EnrollableCourseNewEntity entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getEnrollableLevels needs to reach
        // EnrollableLevelNewEntityDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EnrollableCourseNewEntity readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset + 0 to offset + 3 in Property order, maps each NULL to null,
        // and passes them to the four-argument constructor.
        EnrollableCourseNewEntity entity = new EnrollableCourseNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseTypeCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // courseName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EnrollableCourseNewEntity entity, int offset) {
        // Uses the same mapping as the constructing overload but refreshes an existing object in
        // place, so code that already holds that instance sees the new values.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseTypeCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EnrollableCourseNewEntity entity, long rowId) {
        // Here the row id is the key; for example, inserting a course without an id that SQLite
        // stores as row 12 sets courseId to 12 and returns it.
        entity.setCourseId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EnrollableCourseNewEntity entity) {
        if(entity != null) {
            return entity.getCourseId();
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

/*
 * Maps EnrollableCourseEntity objects to the two-column ENROLLABLE_COURSE_ENTITY table, keyed by
 * the text COURSE_ID. Besides the usual bind and read conversions, it keeps the owning DaoSession
 * and hands it to every entity it attaches, which lets an entity load its enrollable levels
 * lazily. The key is text, so SQLite's row id is not the key, and the caller must set courseId
 * before inserting.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ENROLLABLE_COURSE_ENTITY.
*/
public class EnrollableCourseEntityDao extends AbstractDao<EnrollableCourseEntity, String> {

    public static final String TABLENAME = "ENROLLABLE_COURSE_ENTITY";

    /**
     * Properties of entity EnrollableCourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, so entities attached by such a DAO
     * cannot resolve their levels.
     */
    private DaoSession daoSession;

    public EnrollableCourseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public EnrollableCourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COURSE_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose courseId is null,
        // which bindValues leaves unbound, fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "'ENROLLABLE_COURSE_ENTITY' (" + //
                "'COURSE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "'USER_ID' TEXT);"); // 1: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENROLLABLE_COURSE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EnrollableCourseEntity entity) {
        // Clears the reused statement's previous bindings so a null userId is stored as NULL
        // rather than a prior value.
        stmt.clearBindings();
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
    }

    @Override
    protected void attachEntity(EnrollableCourseEntity entity) {
        super.attachEntity(entity);
        // Set after the base attach; without it, getEnrollableLevels throws DaoException for an
        // entity detached from the DAO context.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EnrollableCourseEntity readEntity(Cursor cursor, int offset) {
        EnrollableCourseEntity entity = new EnrollableCourseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EnrollableCourseEntity entity, int offset) {
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(EnrollableCourseEntity entity, long rowId) {
        // In a text-keyed table the row id differs from the key, so the row id is ignored and the
        // courseId the entity already carries is returned.
        return entity.getCourseId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EnrollableCourseEntity entity) {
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

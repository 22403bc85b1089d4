/*
 * Maps ActivityTemplateEntity to the ACTIVITY_TEMPLATE_ENTITY table through greenDAO's AbstractDao
 * hooks. bindValues fills insert and update statements, readKey and readEntity build objects from
 * cursors, and getKey and updateKeyAfterInsert keep the Long key in step with SQLite's row id.
 * Column order is fixed, with ACTIVITY_ID at 0 and JSON_DATA at 1, and must agree across
 * Properties, createTable and every cursor offset.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for entity class ActivityTemplateEntity
 * 
 */

public class ActivityTemplateEntityDao extends AbstractDao<ActivityTemplateEntity, Long>{

    public static final String TABLENAME = "ACTIVITY_TEMPLATE_ENTITY";
    /**
     * Ordinals and column names must match createTable and the cursor offsets below; the true flag
     * marks ActivityId as the primary key.
     */
    public static class Properties {
        public static final Property ActivityId = new Property(0, Long.class, "activityId", true, "ACTIVITY_ID");
        public final static Property JsonData = new Property(1, String.class, "jsonData", false, "JSON_DATA");
    }
	public ActivityTemplateEntityDao(DaoConfig config) {
		super(config);
	}

    public ActivityTemplateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
	@Override
	protected void bindValues(SQLiteStatement stmt,
			ActivityTemplateEntity entity) {
		// greenDAO reuses compiled statements, so clearing first makes a skipped null field bind
		// as SQL NULL instead of keeping the previous entity's value.
		stmt.clearBindings();
		Long activityId = entity.getActivityId();
		if (activityId != null) {
			// Statement parameters are 1-based, so column 0 binds at index 1.
			stmt.bindLong(1, activityId);
		}
		 
		String jsonData = entity.getJsonData();
		if (jsonData != null) {
			stmt.bindString(2, jsonData);
		}
	}
	/** @inheritdoc */
    @Override
    public Long getKey(ActivityTemplateEntity entity) {
        if(entity != null) {
            return entity.getActivityId();
        } else {
            return null;
        }
    }
    
    @Override
    protected Long updateKeyAfterInsert(ActivityTemplateEntity entity, long rowId) {
        // When ACTIVITY_ID was null, SQLite picks the row id. Writing it back gives the caller's
        // object its key: an insert that lands at row 42 leaves getActivityId() equal to 42.
        entity.setActivityId(rowId);
        return rowId;
    }
    
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the row; it is non-zero when another
		// table's columns come first.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}
	/** @inheritdoc */
	@Override
	public ActivityTemplateEntity readEntity(Cursor cursor, int offset) {
		ActivityTemplateEntity entity = new ActivityTemplateEntity( //
	            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // activityId
	            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // jsonData
		);
	    return entity;
	}
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ActivityTemplateEntity entity, int offset) {
	    // Refills an existing object in place instead of allocating one; a NULL column resets the
	    // field to null.
	    entity.setActivityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	    entity.setJsonData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	}

	/**
	 * @return Always returns true.
	 */
	@Override
	protected boolean isEntityUpdateable() {
        return true;
	}
	
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
	    // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS
	    // 'ACTIVITY_TEMPLATE_ENTITY' (...), so repeated calls leave an existing table alone; with
	    // false, a second call throws. INTEGER PRIMARY KEY makes ACTIVITY_ID the row id.
	    String constraint = ifNotExists? "IF NOT EXISTS ": "";
	    db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
	            "'ACTIVITY_ID' INTEGER PRIMARY KEY ," + // 0: activityId
	            "'JSON_DATA' TEXT);"); // 1: jsonData
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
	    // With ifExists false, dropping a table that is not there throws an SQLiteException.
	    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
	    db.execSQL(sql);
	}
}

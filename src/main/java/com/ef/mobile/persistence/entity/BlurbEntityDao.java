/*
 * Maps BlurbEntity to BLURB_ENTITY through the same greenDAO hooks as ActivityTemplateEntityDao.
 * It binds four columns for writes, reads them back from cursors, and syncs the Long ID key with
 * SQLite's row id after insert. The column positions ID 0, BLURB_ID 1, TRANSLATION 2 and
 * LANGUAGE_TYPE 3 are shared by Properties, bindValues, both readEntity methods and createTable,
 * so adding a column means changing all of them together.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for entity class BlurbEntity
 * 
 */

public class BlurbEntityDao extends AbstractDao<BlurbEntity, Long>  {
    public static final String TABLENAME = "BLURB_ENTITY";
    /**
     * Each ordinal equals the cursor offset and is one less than the statement parameter index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property BlurbId = new Property(1, Integer.class, "blurbId", false, "BLURB_ID");
        public final static Property Translation = new Property(2, String.class, "translation", false, "TRANSLATION");
        public final static Property LanguageType = new Property(3, Integer.class, "languageType", false, "LANGUAGE_TYPE");
    }

    public BlurbEntityDao(DaoConfig config) {
		super(config);
	}

    public BlurbEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
	@Override
	protected void bindValues(SQLiteStatement stmt, BlurbEntity entity) {
		// Cleared because the statement is reused; any null field below is then written as SQL
		// NULL rather than as a value left over from an earlier entity.
		stmt.clearBindings();
		 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		 
		Integer blurbId = entity.getBlurbId();
		if (blurbId != null) {
			// Integer fields bind through bindLong, widening the int; SQLite stores both as
			// INTEGER.
			stmt.bindLong(2, blurbId);
		}
		
		String translation = entity.getTranslation();
		if (translation != null) {
			stmt.bindString(3, translation);
		}
		
		Integer languageType = entity.getLanguageType();
		if (languageType != null) {
			// Parameter index 4 is column offset 3, since statement indexes are one higher than
			// cursor offsets.
			stmt.bindLong(4, languageType);
		}
	}
	  /** @inheritdoc */
    @Override
    public Long getKey(BlurbEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    @Override
    protected Long updateKeyAfterInsert(BlurbEntity entity, long rowId) {
        // An entity inserted with a null id gets the row SQLite chose, say 7, so getId() then
        // returns 7 and a later update targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}
 
    /** @inheritdoc */
    @Override
    public BlurbEntity readEntity(Cursor cursor, int offset) {
    	// Cursor getters return primitives, so the isNull check is the only way to keep a NULL
    	// column as null in the boxed field rather than turning it into a number.
    	BlurbEntity entity = new BlurbEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // blurbId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // translation
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // languageType
        );
        return entity;
    }
    	 
	@Override
	public void readEntity(Cursor cursor, BlurbEntity entity, int offset) {
	    // Refills the given object in place; each NULL column sets its field back to null.
	    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	    entity.setBlurbId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
	    entity.setTranslation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	    entity.setLanguageType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
	}

	/**
	 * @return Always returns true.
	 */
	@Override
	protected boolean isEntityUpdateable() {
        return true;
	}
	
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
	    String constraint = ifNotExists? "IF NOT EXISTS ": "";
	    // ID is INTEGER PRIMARY KEY, the row id. BLURB_ID and LANGUAGE_TYPE carry no uniqueness
	    // constraint, so the same pair can be stored in more than one row.
	    db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
	            "'ID' INTEGER PRIMARY KEY ," + // 0: id
	            "'BLURB_ID' INTEGER," + // 1: blurbId
	            "'TRANSLATION' TEXT," + // 2: translation
	            "'LANGUAGE_TYPE' INTEGER);"); // 3: languageType
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
	    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
	    db.execSQL(sql);
	}
}

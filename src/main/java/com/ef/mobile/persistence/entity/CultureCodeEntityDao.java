/*
 * Maps CultureCodeEntity objects to the three-column CULTURE_CODE_ENTITY table for greenDAO's
 * AbstractDao. DaoMaster calls the static createTable and dropTable, while the instance methods
 * convert in both directions: bindValues writes an entity's fields into a prepared statement, and
 * the readEntity pair rebuilds an entity from a cursor row. ID is an INTEGER PRIMARY KEY, so an
 * entity inserted with a null id gets the SQLite row id, which updateKeyAfterInsert copies back.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CULTURE_CODE_ENTITY.
*/
public class CultureCodeEntityDao extends AbstractDao<CultureCodeEntity, Long> {

    public static final String TABLENAME = "CULTURE_CODE_ENTITY";

    /**
     * Properties of entity CultureCodeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 2 are the cursor offsets used by readKey and readEntity and, plus
         * one, the bind indexes in bindValues, so changing one means changing the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property CultureCode = new Property(1, String.class, "cultureCode", false, "CULTURE_CODE");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
    };

    public CultureCodeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CultureCodeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the call harmless when the table already exists; with false, execSQL
        // throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CULTURE_CODE_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'CULTURE_CODE' TEXT," + // 1: cultureCode
                "'DISPLAY_NAME' TEXT);"); // 2: displayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CULTURE_CODE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CultureCodeEntity entity) {
        // The statement is reused, so earlier bindings are cleared first; a null field is then
        // left unbound and stored as NULL instead of keeping a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cultureCode = entity.getCultureCode();
        if (cultureCode != null) {
            stmt.bindString(2, cultureCode);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 0; a
        // NULL id becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CultureCodeEntity readEntity(Cursor cursor, int offset) {
        CultureCodeEntity entity = new CultureCodeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cultureCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // displayName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CultureCodeEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCultureCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CultureCodeEntity entity, long rowId) {
        // ID is an alias of the SQLite rowid, so the row id of the insert is the key; for example,
        // rowId 7 sets id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CultureCodeEntity entity) {
        if(entity != null) {
            return entity.getId();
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

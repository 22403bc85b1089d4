/*
 * A greenDAO data access object that maps RelationEntity objects to rows of the RELATION_ENTITY
 * table. Every column has three positions that must agree: the ordinal in Properties, the column
 * order in createTable, and the cursor offset in readEntity. The statement parameter index in
 * bindValues is that ordinal plus one. On insert, bindValues writes the entity's fields into a
 * reused statement. When the id is null, SQLite picks the row id, and updateKeyAfterInsert copies
 * it back into the entity. On reads, readKey and the two readEntity methods rebuild or refresh an
 * entity from a cursor row starting at a given column offset.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table RELATION_ENTITY.
*/
public class RelationEntityDao extends AbstractDao<RelationEntity, Long> {

    /**
     * createTable and dropTable write the table name into their SQL literally, so renaming the
     * table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "RELATION_ENTITY";

    /**
     * Properties of entity RelationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, field name, primary-key flag and column name. Only
         * Id is flagged as the key, and the ordinal must match its column position in createTable
         * and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, Integer.class, "itemId", false, "ITEM_ID");
        public final static Property ParentId = new Property(2, Integer.class, "parentId", false, "PARENT_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property VersionId = new Property(4, String.class, "versionId", false, "VERSION_ID");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property ContainerId = new Property(6, Integer.class, "containerId", false, "CONTAINER_ID");
        /**
         * Ordinal 7 is the last column, so it is bound at index 8 and read at offset + 7.
         */
        public final static Property CourseVersion = new Property(7, String.class, "courseVersion", false, "COURSE_VERSION");
    };

    /**
     * Without a session, this DAO can still read and write rows but is not tied to a DaoSession.
     */
    public RelationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RelationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS
        // 'RELATION_ENTITY' (...)", so a second call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes ID an alias of the SQLite row id. No column has NOT NULL,
        // which matches the nullable wrapper types the entity uses.
        db.execSQL("CREATE TABLE " + constraint + "'RELATION_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'ITEM_ID' INTEGER," + // 1: itemId
                "'PARENT_ID' INTEGER," + // 2: parentId
                "'TYPE' INTEGER," + // 3: type
                "'VERSION_ID' TEXT," + // 4: versionId
                "'USER_ID' TEXT," + // 5: userId
                "'CONTAINER_ID' INTEGER," + // 6: containerId
                "'COURSE_VERSION' TEXT);"); // 7: courseVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RELATION_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RelationEntity entity) {
        // The statement is reused for every entity, and a null field is skipped rather than bound.
        // Without clearing, a null field would keep the previous entity's value at that index;
        // after clearing, skipped parameters are NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer itemId = entity.getItemId();
        if (itemId != null) {
            // Integer values unbox and widen to long, because SQLite binds all integers as 64-bit.
            stmt.bindLong(2, itemId);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindString(5, versionId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        Integer containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(7, containerId);
        }
 
        String courseVersion = entity.getCourseVersion();
        if (courseVersion != null) {
            stmt.bindString(8, courseVersion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, for example after another
        // table's columns in a join; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RelationEntity readEntity(Cursor cursor, int offset) {
        // Each argument reads offset + ordinal. With offset 3, parentId comes from column 5 and
        // courseVersion from column 10. A NULL column becomes null instead of 0 or an empty
        // string.
        RelationEntity entity = new RelationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // versionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // containerId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // courseVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelationEntity entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setVersionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContainerId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCourseVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RelationEntity entity, long rowId) {
        // Because ID aliases the row id, the rowId returned by the insert is also the primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RelationEntity entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update operations on this entity.
        return true;
    }
    
}

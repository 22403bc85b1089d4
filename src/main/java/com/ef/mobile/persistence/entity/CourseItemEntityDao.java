/*
 * greenDAO data access object that maps CourseItemEntity to COURSE_ITEM_ENTITY, with nine columns
 * and ID as the Long primary key. Properties gives each column's ordinal, Java type and column
 * name. bindValues writes an entity into a statement in that same order, and both readEntity
 * methods read a cursor row back from a given offset. AbstractDao drives these methods, and after
 * an insert it calls updateKeyAfterInsert to copy the new row id into the entity.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COURSE_ITEM_ENTITY.
*/
public class CourseItemEntityDao extends AbstractDao<CourseItemEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so changing only this constant
     * would not change their SQL.
     */
    public static final String TABLENAME = "COURSE_ITEM_ENTITY";

    /**
     * Properties of entity CourseItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset used by readKey and maps to bind index 1; it is the only
         * property marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, Integer.class, "itemId", false, "ITEM_ID");
        public final static Property TitleBlurbId = new Property(2, Integer.class, "titleBlurbId", false, "TITLE_BLURB_ID");
        public final static Property DetailBlurbId = new Property(3, Integer.class, "detailBlurbId", false, "DETAIL_BLURB_ID");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property IntroductionBlurbId = new Property(5, Integer.class, "introductionBlurbId", false, "INTRODUCTION_BLURB_ID");
        public final static Property ImagePath = new Property(6, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property Category = new Property(7, Integer.class, "category", false, "CATEGORY");
        /**
         * The last ordinal: a new column needs matching changes in createTable, bindValues and
         * both readEntity methods.
         */
        public final static Property CourseVersion = new Property(8, String.class, "courseVersion", false, "COURSE_VERSION");
    };

    public CourseItemEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the DaoSession this DAO belongs to and passes it on to AbstractDao.
     */
    public CourseItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does not raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column aliases the rowid, so inserting a null ID lets
        // SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_ITEM_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'ITEM_ID' INTEGER," + // 1: itemId
                "'TITLE_BLURB_ID' INTEGER," + // 2: titleBlurbId
                "'DETAIL_BLURB_ID' INTEGER," + // 3: detailBlurbId
                "'TYPE' INTEGER," + // 4: type
                "'INTRODUCTION_BLURB_ID' INTEGER," + // 5: introductionBlurbId
                "'IMAGE_PATH' TEXT," + // 6: imagePath
                "'CATEGORY' INTEGER," + // 7: category
                "'COURSE_VERSION' TEXT);"); // 8: courseVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_ITEM_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CourseItemEntity entity) {
        // The compiled statement is reused, so earlier values are cleared first; otherwise a null
        // field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, equal to the property ordinal plus 1. A null id stays
            // unbound, so NULL is inserted and SQLite picks the key.
            stmt.bindLong(1, id);
        }
 
        Integer itemId = entity.getItemId();
        if (itemId != null) {
            // Integer fields are widened to long for bindLong, and null fields stay NULL.
            stmt.bindLong(2, itemId);
        }
 
        Integer titleBlurbId = entity.getTitleBlurbId();
        if (titleBlurbId != null) {
            stmt.bindLong(3, titleBlurbId);
        }
 
        Integer detailBlurbId = entity.getDetailBlurbId();
        if (detailBlurbId != null) {
            stmt.bindLong(4, detailBlurbId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Integer introductionBlurbId = entity.getIntroductionBlurbId();
        if (introductionBlurbId != null) {
            stmt.bindLong(6, introductionBlurbId);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            // String fields are bound as text, and null leaves the column NULL.
            stmt.bindString(7, imagePath);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(8, category);
        }
 
        String courseVersion = entity.getCourseVersion();
        if (courseVersion != null) {
            // Index 9 is the last parameter, matching ordinal 8.
            stmt.bindString(9, courseVersion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity start mid-row; with offset 5, for example, the key is read
        // from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseItemEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL stays null instead of being read
        // as 0.
        CourseItemEntity entity = new CourseItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // titleBlurbId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // detailBlurbId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // introductionBlurbId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imagePath
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // category
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // courseVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseItemEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitleBlurbId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDetailBlurbId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIntroductionBlurbId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setImagePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCourseVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CourseItemEntity entity, long rowId) {
        // The row id SQLite returned becomes the entity's id and is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseItemEntity entity) {
        // A null entity has a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh these entities by key.
        return true;
    }
    
}

/*
 * Central setup for the greenDAO schema at version 1: it creates or drops all eleven tables,
 * registers the eleven DAO classes whose configurations sessions are built from, and opens
 * DaoSessions on one database. A typical path is an OpenHelper subclass opening the database, a
 * DaoMaster wrapping it, and newSession handing out the DAOs, with onCreate building the tables on
 * first open.
 */
package com.ef.mobile.persistence.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is handed to SQLiteOpenHelper and to the base master; raising it makes Android
     * call onUpgrade on databases created with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped; with false, any existing
        // table makes execSQL throw and stops the remaining creations.
        UserEntityDao.createTable(db, ifNotExists);
        ActivityTemplateEntityDao.createTable(db, ifNotExists);
        BlurbEntityDao.createTable(db, ifNotExists);
        CourseItemEntityDao.createTable(db, ifNotExists);
        CultureCodeEntityDao.createTable(db, ifNotExists);
        RelationEntityDao.createTable(db, ifNotExists);
        ProgressEntityDao.createTable(db, ifNotExists);
        EnrollableCourseEntityDao.createTable(db, ifNotExists);
        EnrollableLevelEntityDao.createTable(db, ifNotExists);
        EnrollableCourseNewEntityDao.createTable(db, ifNotExists);
        EnrollableLevelNewEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserEntityDao.dropTable(db, ifExists);
        ActivityTemplateEntityDao.dropTable(db, ifExists);
        BlurbEntityDao.dropTable(db, ifExists);
        CourseItemEntityDao.dropTable(db, ifExists);
        CultureCodeEntityDao.dropTable(db, ifExists);
        RelationEntityDao.dropTable(db, ifExists);
        ProgressEntityDao.dropTable(db, ifExists);
        EnrollableCourseEntityDao.dropTable(db, ifExists);
        EnrollableLevelEntityDao.dropTable(db, ifExists);
        EnrollableCourseNewEntityDao.dropTable(db, ifExists);
        EnrollableLevelNewEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a newly created database file, which has no tables yet, so the plain
            // CREATE TABLE form is used.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. DaoSession's constructor looks up
        // all eleven classes, so a class left out here makes the lookup there return null when its
        // config is cloned.
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(ActivityTemplateEntityDao.class);
        registerDaoClass(BlurbEntityDao.class);
        registerDaoClass(CourseItemEntityDao.class);
        registerDaoClass(CultureCodeEntityDao.class);
        registerDaoClass(RelationEntityDao.class);
        registerDaoClass(ProgressEntityDao.class);
        registerDaoClass(EnrollableCourseEntityDao.class);
        registerDaoClass(EnrollableLevelEntityDao.class);
        registerDaoClass(EnrollableCourseNewEntityDao.class);
        registerDaoClass(EnrollableLevelNewEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so repeated loads of one key within the
        // session return the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

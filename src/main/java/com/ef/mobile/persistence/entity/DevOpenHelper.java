/*
 * Open helper whose upgrade path discards all stored data: on a schema version increase it drops
 * the eleven tables and rebuilds them empty.
 */
package com.ef.mobile.persistence.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/** WARNING: Drops all table on Upgrade! Use only during development. */
public class DevOpenHelper extends DaoMaster.OpenHelper {
    public DevOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing on a table that was never created.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}

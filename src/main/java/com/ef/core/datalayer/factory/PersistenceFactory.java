/*
 * Holds an Android Context and returns a new DefaultPersistenceManager for it on every
 * createPersistenceStore call, typed only as PersistenceManager.
 */
package com.ef.core.datalayer.factory;

import android.content.Context;

import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.impl.DefaultPersistenceManager;

public class PersistenceFactory {
    private Context context;

    public PersistenceFactory(Context context) {
        this.context = context;
    }

    public PersistenceManager createPersistenceStore() {
        return new DefaultPersistenceManager(context);
    }
}

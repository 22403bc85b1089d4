/*
 * Forwards named preference-file operations (creating and deleting files, and reading, testing,
 * saving and removing integer, string and string-set entries) to the PersistenceManager, passing
 * arguments and results through unchanged and keeping no state of its own besides that manager.
 */
package com.ef.core.datalayer;

import com.ef.mobile.persistence.PersistenceManager;

import java.util.Set;

public class SharedPreferencesProvider  implements ISharedPreferencesProvider {

    /**
     * The only state; it is never replaced after construction, and a null manager fails with
     * NullPointerException on the first call.
     */
    private PersistenceManager persistenceManager;
    public SharedPreferencesProvider(PersistenceManager persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    @Override
    public void createSP(String fileName) {
        persistenceManager.createSP(fileName);
    }

    @Override
    public void deleteSP(String fileName) {
        persistenceManager.deleteSP(fileName);
    }

    @Override
    public int getIntegerSP(String fileName, String key) {
        return persistenceManager.getIntegerSP(fileName, key);
    }

    @Override
    public Set<String> getSetsSP(String fileName, String key) {
        return persistenceManager.getSetsSP(fileName, key);
    }

    @Override
    public String getStringSP(String fileName, String key) {
        return persistenceManager.getStringSP(fileName, key);
    }

    /**
     * The has methods let callers test for a key before reading it, as buildLessonData does with
     * hasStringSP ahead of getStringSP.
     */
    @Override
    public boolean hasIntegerSP(String fileName, String key) {
        return persistenceManager.hasIntegerSP(fileName, key);
    }

    @Override
    public boolean hasSetsSP(String fileName, String key) {
        return persistenceManager.hasSetsSP(fileName, key);
    }

    @Override
    public boolean hasStringSP(String fileName, String key) {
        return persistenceManager.hasStringSP(fileName, key);
    }

    @Override
    public void removeSP(String fileName, String key) {
        persistenceManager.removeSP(fileName, key);
    }

    @Override
    public void saveIntegerSP(String fileName, String key, int value) {
        persistenceManager.saveIntegerSP(fileName, key, value);
    }

    @Override
    public void saveSetsSP(String fileName, String key, Set<String> value) {
        persistenceManager.saveSetsSP(fileName, key, value);
    }

    /**
     * Writes go straight through, so when and how a value is committed is decided by the manager.
     */
    @Override
    public void saveStringSP(String fileName, String key, String value) {
        persistenceManager.saveStringSP(fileName, key, value);
    }
}

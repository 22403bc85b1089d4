package com.ef.efekta.services.storage;

/**
 * Persistent store of string values by string key.
 */
public interface KeyValueStore {
    /**
     * SyncStateStore records one value per resource key through this.
     */
    void put(String key, String value);
}

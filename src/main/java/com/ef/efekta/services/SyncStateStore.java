package com.ef.efekta.services;

import com.ef.efekta.services.storage.KeyValueStore;
import com.ef.efekta.services.sync.SyncEntity;

/**
 * Records the download state of each resource, by resource key, in a persistent key-value store.
 */
public class SyncStateStore {

    private final KeyValueStore store;

    public SyncStateStore(KeyValueStore store) {
        this.store = store;
    }

    public void setState(String key, SyncEntity.State state) {
        // The state is stored by enum name. Values written before a constant is renamed no longer
        // match any constant.
        store.put(key, state.name());
    }
}

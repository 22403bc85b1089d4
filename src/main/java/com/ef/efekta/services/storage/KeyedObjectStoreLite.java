/*
 * A key-value store that also stores keyed objects, reads one back by key as a requested class,
 * and returns every object by key.
 */
package com.ef.efekta.services.storage;

import com.ef.efekta.model.KeyedObject;

import java.util.Map;

public interface KeyedObjectStoreLite extends KeyValueStore {
    void store(KeyedObject value);
    <E> E get(String key, Class<E> cls);
    Map<String, Object> getAllObjects();
}

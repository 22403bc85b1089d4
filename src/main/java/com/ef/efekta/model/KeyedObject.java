package com.ef.efekta.model;

/**
 * An object stored under its own key.
 */
public interface KeyedObject {
    /**
     * The key comes from the object itself, not from the store.
     */
    String getKey();
}

/*
 * A singleton that maps any key to one canonical object equal to it, so threads that synchronize
 * on the result share a monitor even when they pass distinct but equal instances. The first key
 * seen is stored weakly as its own value, so the entry can be collected once nothing else holds
 * that key.
 */
package com.ef.efekta.util;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class MonitorManager {

    private static MonitorManager instance;
    private WeakHashMap<Object, Object> cache;

    private MonitorManager() {
        this.cache = new WeakHashMap<Object, Object>() {

            @SuppressWarnings("unchecked")
            @Override
            public final Object get(Object key) {
                // For example, a first get with string s1 "a" stores and returns s1, and a later
                // get with a distinct but equal s2 returns s1.
                WeakReference<Object> value = (WeakReference<Object>) super.get(key);
                Object monitor = value == null ? null : value.get();
                if (monitor == null) {
                    // cache value is not specified; putting it in
                    put(key, new WeakReference<>(key));
                } else {
                    // returning previously cached value
                    key = monitor;
                }
                return key;
            }
        };
    }

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    /**
     * Synchronized because WeakHashMap itself is not thread-safe and this get may write.
     */
    public synchronized Object get(Object key) {
        return cache.get(key);
    }

}

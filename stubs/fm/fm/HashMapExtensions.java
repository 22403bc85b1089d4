// Stand-in for fm.HashMapExtensions of the real-time media SDK (.NET-style dictionary helpers).
package fm;

import java.util.ArrayList;
import java.util.HashMap;

public class HashMapExtensions {
    public static <K, V> HashMap<K, V> getItem(HashMap<K, V> map) {
        return map;
    }

    public static <K, V> boolean tryGetValue(HashMap<K, V> map, K key, Holder<V> value) {
        if (map.containsKey(key)) {
            value.setValue(map.get(key));
            return true;
        }
        value.setValue(null);
        return false;
    }

    public static <K, V> boolean remove(HashMap<K, V> map, K key) {
        if (map.containsKey(key)) {
            map.remove(key);
            return true;
        }
        return false;
    }

    /** A copy of the keys, so the map may change while the caller loops over them. */
    public static <K, V> ArrayList<K> getKeys(HashMap<K, V> map) {
        return new ArrayList<K>(map.keySet());
    }

    public static <K, V> ArrayList<K> getAllKeys(HashMap<K, V> map) {
        return new ArrayList<K>(map.keySet());
    }

    public static <K, V> ArrayList<V> getValues(HashMap<K, V> map) {
        return new ArrayList<V>(map.values());
    }

    public static <K, V> void set(HashMap<K, V> map, K key, V value) {
        map.put(key, value);
    }

    /** Adds a new key; like the .NET dictionary it refuses a key that is already there. */
    public static <K, V> void add(HashMap<K, V> map, K key, V value) {
        if (map.containsKey(key)) {
            throw new RuntimeException(new Exception("An item with the same key has already been added."));
        }
        map.put(key, value);
    }

    public static <K, V> int getCount(HashMap<K, V> map) {
        return map.size();
    }
}

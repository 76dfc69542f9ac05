/*
 * Wraps an access-ordered LinkedHashMap in a synchronized map and forwards every Map call to it.
 * Each single call is therefore locked, and eviction happens inside put under the same lock.
 */
package com.quavolix.crsdk.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Collection;

/**
 * A thread-safe map that keeps the most recently used entries, up to a fixed count (100); the
 * least recently used entry goes first.
 */
public class ConcurrentLRUHashMap<K, V> implements Map<K, V> {
    private static final int MAX_SIZE = 100;
    /**
     * The third constructor argument, true, orders entries by access, so a get also moves its key
     * to the newest end.
     */
    private final Map<K, V> mMap = Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Runs after each insert: the 101st distinct key evicts the least recently accessed
            // entry, which keeps the size at 100.
            return size() > MAX_SIZE;
        }
    });

    @Override public int size() { return mMap.size(); }
    @Override public boolean isEmpty() { return mMap.isEmpty(); }
    @Override public boolean containsKey(Object key) { return mMap.containsKey(key); }
    @Override public boolean containsValue(Object value) { return mMap.containsValue(value); }
    @Override public V get(Object key) { return mMap.get(key); }
    /**
     * A put on an existing key replaces its value and counts as an access, so nothing is evicted.
     */
    @Override public V put(K key, V value) { return mMap.put(key, value); }
    @Override public V remove(Object key) { return mMap.remove(key); }
    @Override public void putAll(Map<? extends K, ? extends V> m) { mMap.putAll(m); }
    @Override public void clear() { mMap.clear(); }
    @Override public Set<K> keySet() { return mMap.keySet(); }
    @Override public Collection<V> values() { return mMap.values(); }
    @Override public Set<Entry<K, V>> entrySet() { return mMap.entrySet(); }
}

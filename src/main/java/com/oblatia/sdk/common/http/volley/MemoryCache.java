/*
 * A cache that keeps answers in an LruCache whose capacity is measured in body bytes, so the least
 * recently used entries are dropped first once the total passes maxBytes.
 */
package com.oblatia.sdk.common.http.volley;

import android.support.v4.util.LruCache;

/**
 * An in-memory cache of the latest answers, bounded by their total body size.
 */
public class MemoryCache implements Cache {

    private final LruCache<String, Entry> entries;

    public MemoryCache(int maxBytes) {
        entries = new LruCache<String, Entry>(maxBytes) {
            @Override
            protected int sizeOf(String key, Entry value) {
                // LruCache adds up sizeOf against maxBytes. A null or empty body still counts as
                // 1, so every entry uses up some capacity.
                return value.data == null ? 1 : Math.max(1, value.data.length);
            }
        };
    }

    @Override
    public Entry get(String key) {
        return entries.get(key);
    }

    @Override
    public void put(String key, Entry entry) {
        entries.put(key, entry);
    }

    @Override
    public void remove(String key) {
        entries.remove(key);
    }

    @Override
    public void clear() {
        entries.evictAll();
    }
}

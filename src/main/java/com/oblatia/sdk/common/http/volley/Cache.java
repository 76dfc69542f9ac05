package com.oblatia.sdk.common.http.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Answers kept per request key, with what is needed to revalidate them.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void remove(String key);

    void clear();

    class Entry {
        /** The body. */
        public byte[] data;
        /** ETag for revalidation. */
        public String etag;
        /** Date of the answer, in ms. */
        public long serverDate;
        /** Last-Modified of the answer, in ms. */
        public long lastModified;
        /** When the entry expires, in ms. */
        public long ttl;
        /** When the entry should be refreshed, in ms. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}

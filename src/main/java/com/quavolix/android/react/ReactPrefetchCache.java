/*
 * Maps prefetch paths to page entries so a page can be loaded ahead of time.
 * ReactLinkRegistry.parseLinks fills the map from each entry's prePage list, and evictLink looks a
 * path up and passes it on to the load utility.
 */
package com.quavolix.android.react;

import com.quavolix.android.react.model.ReactPageInfo;
import com.quavolix.android.react.util.ReactLoadUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ReactPrefetchCache {
    /**
     * Public and concurrent: the registry writes it under its own class lock, while evictLink
     * reads it without any lock.
     */
    public ConcurrentHashMap<String, ReactPageInfo> links = new ConcurrentHashMap<>();

    public static ReactPrefetchCache getInstance() {
        return CacheHolder.INSTANCE;
    }

    /**
     * Preloads the page registered under this path; unknown paths do nothing
     * and failures are only printed.
     */
    public void evictLink(String bundlePath) {
        try {
            ReactPageInfo pageInfo = links.get(bundlePath);
            if (pageInfo != null) {
                // The path itself is passed as the load key, together with the entry found for it.
                ReactLoadUtils.getInstance().loadReactApplication(bundlePath, pageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //============================ CacheHolder ============================//

    public static class CacheHolder {
        public static final ReactPrefetchCache INSTANCE = new ReactPrefetchCache();
    }
}

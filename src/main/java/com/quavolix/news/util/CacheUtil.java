package com.quavolix.news.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data from one news page to the page it opens, in memory, under a key (the short-video
 * card keeps the videos after the one tapped as "list_info" for the player page that goes on
 * through them). A later put under the same key replaces the earlier one.
 */
public class CacheUtil {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }
}

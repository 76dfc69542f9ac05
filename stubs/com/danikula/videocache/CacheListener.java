/*
 * Stand-in for AndroidVideoCache's CacheListener (the app's fork of com.danikula:videocache, not
 * served): told how much of a url's media the cache holds.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}

package com.oblatia.sdk.wrapper.cache;

import android.content.Context;

import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixFileCache;

import java.io.File;
import java.util.HashMap;

/**
 * Opens the app's file caches: one QuavolixFileCache per file, restored on first open and handed out
 * again while the process lives. setContext must run first; a cache without a folder lives in the
 * app's files folder.
 */
public class FileCacheManager {

    private static Context context;
    private static volatile FileCacheManager instance;

    /** Keyed by folder + name. */
    private final HashMap<String, QuavolixFileCache> fileCaches = new HashMap<String, QuavolixFileCache>();

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    public AbstractQuavolixCache openCache(String name) {
        return openCache(null, name, false);
    }

    /**
     * The flag and the mode of the caller's API are taken as given: every cache here is a plain file.
     */
    public AbstractQuavolixCache openCache(String dir, String name, boolean flag, int mode) {
        return openCache(dir, name, flag);
    }

    public synchronized AbstractQuavolixCache openCache(String dir, String name, boolean flag) {
        if (dir == null) {
            if (context == null) {
                throw new IllegalStateException("FileCacheManager.setContext has not run");
            }
            dir = context.getFilesDir().getAbsolutePath();
        }
        String key = dir + name;
        QuavolixFileCache cache = fileCaches.get(key);
        if (cache == null) {
            cache = new QuavolixFileCache(new File(dir, name));
            cache.restore();
            fileCaches.put(key, cache);
        }
        return cache;
    }

    /** The caches opened so far, by folder + name. */
    public HashMap<String, QuavolixFileCache> getFileCaches() {
        return fileCaches;
    }
}

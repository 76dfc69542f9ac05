/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (the app's fork of com.danikula:videocache,
 * not served). The real one is a local HTTP proxy that downloads each url into a cache file while it
 * serves it; this stand-in runs no proxy. It keeps the cache's file layout (one file per url, named by
 * the url's MD5, "<name>.download" while incomplete): a url whose complete file is in the cache folder
 * is played from that file, any other url is played from its own address, as the real server does
 * when its proxy is not running. Cache listeners are kept per url; with no proxy downloading, none is
 * told of progress.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final Map<String, Set<CacheListener>> listeners = new HashMap<String, Set<CacheListener>>();

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    /** The address to play url from: its cached file when complete, else url itself. */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /** Where the complete media of url is (or would be) cached. */
    public File getCacheFile(String url) {
        return new File(cacheRoot, fileName(url));
    }

    public void registerCacheListener(CacheListener listener, String url) {
        synchronized (listeners) {
            Set<CacheListener> set = listeners.get(url);
            if (set == null) {
                set = new CopyOnWriteArraySet<CacheListener>();
                listeners.put(url, set);
            }
            set.add(listener);
        }
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        synchronized (listeners) {
            Set<CacheListener> set = listeners.get(url);
            if (set != null) {
                set.remove(listener);
                if (set.isEmpty()) {
                    listeners.remove(url);
                }
            }
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        synchronized (listeners) {
            Iterator<Set<CacheListener>> it = listeners.values().iterator();
            while (it.hasNext()) {
                Set<CacheListener> set = it.next();
                set.remove(listener);
                if (set.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Stops the proxy's download of url and forgets its listeners (the fork's per-url session
     * shutdown). The stand-in downloads nothing, so only the listeners go.
     */
    public void shutdownClient(String url) {
        synchronized (listeners) {
            listeners.remove(url);
        }
    }

    private static String fileName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot < 0 ? "" : path.substring(dot + 1);
        return TextUtils.isEmpty(extension) || extension.length() > 4 ? name : name + "." + extension;
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        /** The real cache's size limit; the stand-in writes no cache, so it has nothing to trim. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}

package com.oblatia.framework.ui.webview.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.HashUtils;

/**
 * The web pages' resource cache: one file per url (its key is the md5 of the url without its
 * "#" part) under the app's cache folder. A resource a page asks for is read from here, or
 * downloaded once and kept.
 */
public class WebViewCacheManager {

    private static final String DIR = "webview_cache";
    private static final int TIMEOUT_MS = 15000;
    private static volatile WebViewCacheManager sInstance;

    private final File mDir;

    private WebViewCacheManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDir = new File(app.getCacheDir(), DIR);
    }

    public static WebViewCacheManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WebViewCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new WebViewCacheManager(context);
                }
            }
        }
        return sInstance;
    }

    /** The url a resource is cached under: the url without its "#" part. */
    public static String interceptorUrl(String url) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        return hash >= 0 ? url.substring(0, hash) : url;
    }

    /** The cache key of url (md5 hex of interceptorUrl(url)). */
    public static String getKeyFromUrl(String url) {
        String u = interceptorUrl(url);
        return u == null ? null : HashUtils.hash(u);
    }

    private File fileOf(String key) {
        return new File(mDir, key);
    }

    /** Whether the resource of url (key = getKeyFromUrl(url)) is cached. */
    public boolean hasDownload(String key, String url) {
        if (TextUtils.isEmpty(key)) {
            key = getKeyFromUrl(url);
        }
        return key != null && fileOf(key).isFile();
    }

    public boolean hasCache(String url) {
        return hasDownload(null, url);
    }

    /** The cached resource of url, or null. */
    public InputStream readCache(String url) {
        String key = getKeyFromUrl(url);
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
            return null;
        }
    }

    /** The cached resource of url as UTF-8 text, or null. */
    public String readCacheString(String url) {
        String key = getKeyFromUrl(url);
        return key == null ? null : FileUtils.readFile(fileOf(key));
    }

    /**
     * Downloads url (GET) into the cache and returns the cached copy; null when the download
     * fails (nothing is kept then).
     */
    public InputStream downloadForWebview(String url) {
        String key = getKeyFromUrl(url);
        if (key == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = null;
        try {
            connection = (HttpURLConnection) new URL(interceptorUrl(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            if (!mDir.isDirectory() && !mDir.mkdirs()) {
                return null;
            }
            in = connection.getInputStream();
            tmp = new File(mDir, key + ".tmp");
            out = new FileOutputStream(tmp);
            out.write(FileUtils.readBytes(in));
            out.close();
            out = null;
            File file = fileOf(key);
            if (!tmp.renameTo(file)) {
                return null;
            }
            return new FileInputStream(file);
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

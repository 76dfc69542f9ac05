/*
 * Process-wide static switches that decide which URLs get special handling: every URL when
 * cacheAll is set, otherwise any URL containing one of the registered substrings. needsSsl gives
 * the same answer as isEnabledFor. The class also stores the application Context and lazily builds
 * one shared TLS socket factory.
 */
package com.oblatia.sdk.common.http.ssl;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Which URLs get the alternate (tuned TLS and cache) client: those containing one of the added
 * url parts, or every URL when cacheAll is set.
 */
public class SslConfig {

    /**
     * Copy-on-write, so isEnabledFor can iterate while another thread adds a part.
     */
    private static final List<String> cacheUrls = new CopyOnWriteArrayList<>();
    private static volatile boolean cacheAll;
    private static volatile SSLSocketFactory socketFactory;
    private static Context appContext;

    public static void init(Context context) {
        // The passed context is not kept. Only its application context is stored, or null for a
        // null argument.
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static void addCacheUrl(String urlPart) {
        if (urlPart != null && !cacheUrls.contains(urlPart)) {
            cacheUrls.add(urlPart);
        }
    }

    public static void setCacheAll(boolean all) {
        cacheAll = all;
    }

    public static boolean isEnabled() {
        return cacheAll || !cacheUrls.isEmpty();
    }

    public static boolean isEnabledFor(String url) {
        if (url == null) {
            return false;
        }
        if (cacheAll) {
            return true;
        }
        for (String part : cacheUrls) {
            // This is a plain substring test, so a part matches wherever it appears in the URL,
            // including in the query.
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static boolean needsSsl(String url) {
        return isEnabledFor(url);
    }

    /** A TLS socket factory trusting the system's certificates. */
    public static SSLSocketFactory getSslSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                // Null arguments make SSLContext use the platform's default key managers, trust
                // managers and random source.
                ctx.init(null, null, null);
                socketFactory = ctx.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("TLS is not available", e);
            }
        }
        return socketFactory;
    }
}

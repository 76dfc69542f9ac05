package com.quavolix.android.react.util;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache keys and folders of the React bundles, and the conversions that the modules' requests use.
 * A bundle url is kept in its own folder, root + "/quavolix_react/" + the MD5 of the url, where the
 * download and unzip stages put it and the disk stage finds its index.android.bundle.
 */
public class CacheKeyUtils {

    private static final String ROOT_DIR_NAME = "/quavolix_react/";
    private static final String INDEX_FILE = "index.android.bundle";

    public static String getCacheKey(String url) {
        return MD5Utils.getMD5(url == null ? "" : url);
    }

    /**
     * The folder of one bundle url under the cache root.
     */
    public static String getCachePath(String rootDir, String url) {
        return StringUtils.concat(rootDir, ROOT_DIR_NAME, getCacheKey(url));
    }

    /**
     * The bundle file of one bundle url under the cache root.
     */
    public static String buildCachePath(String rootDir, String bundleName) {
        return StringUtils.concat(getCachePath(rootDir, bundleName), File.separator, INDEX_FILE);
    }

    /**
     * The key of this app's build: its package and version.
     */
    public static String buildCacheKey(Context context) {
        return getCacheKey(StringUtils.concat(context.getPackageName(), "_", AppVersionUtil.getVersionName(context)));
    }

    /**
     * A page's map as plain values (nested maps and arrays as maps and lists); null for null.
     */
    public static Map<String, Object> toObjectMap(ReadableMap readableMap) {
        return readableMap == null ? null : new HashMap<>(readableMap.toHashMap());
    }

    /**
     * The request method code of a method name (GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE,
     * PATCH, in any case); GET when blank or unknown.
     */
    public static int getRequestMethod(String methodName) {
        String name = methodName == null ? "" : methodName.trim().toUpperCase();
        switch (name) {
            case "POST":
                return Request.Method.POST;
            case "PUT":
                return Request.Method.PUT;
            case "DELETE":
                return Request.Method.DELETE;
            case "HEAD":
                return Request.Method.HEAD;
            case "OPTIONS":
                return Request.Method.OPTIONS;
            case "TRACE":
                return Request.Method.TRACE;
            case "PATCH":
                return Request.Method.PATCH;
            default:
                return Request.Method.GET;
        }
    }
}

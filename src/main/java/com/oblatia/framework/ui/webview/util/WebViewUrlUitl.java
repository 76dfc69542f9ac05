package com.oblatia.framework.ui.webview.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Url helpers of the web page: query maps, the app's base64 "params" argument, and which urls are
 * static resources (cacheable) or media (never cached).
 */
public class WebViewUrlUitl {

    private static final String PARAMS = "params";

    private static final String[] RES_SUFFIXES = {
            ".js", ".css", ".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp", ".svg", ".ico",
            ".woff", ".woff2", ".ttf", ".otf", ".eot", ".html", ".htm", ".json"};

    private static final String[] MEDIA_SUFFIXES = {
            ".mp4", ".mp3", ".m3u8", ".flv", ".avi", ".mov", ".3gp", ".wav", ".aac", ".m4a",
            ".ogg", ".webm", ".amr", ".mkv", ".ts"};

    /**
     * The url's query as a map; the app's protocol argument "params" (url-safe base64 of a json
     * text) comes back decoded, so callers read the json directly.
     */
    public static Map<String, String> getParamMap(Uri uri) {
        HashMap<String, String> map = getParamMapByUri(uri);
        String params = map.get(PARAMS);
        if (!TextUtils.isEmpty(params)) {
            map.put(PARAMS, decodeParams(params));
        }
        return map;
    }

    /**
     * The url's query as a map of raw (url-decoded) values; never null.
     */
    public static HashMap<String, String> getParamMapByUri(Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        try {
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * A json "params" argument as the app's routes carry it: url-safe base64, no wrapping.
     */
    public static String base64UrlEncode(String data) {
        if (data == null) {
            return "";
        }
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String decodeParams(String params) {
        String trimmed = params.trim();
        // A json text given in plain stays as it is.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return params;
        }
        try {
            String data = trimmed.replace("/", "_").replace("+", "-").replace("=", "");
            return new String(Base64.decode(data, Base64.URL_SAFE), "UTF-8");
        } catch (Exception e) {
            return params;
        }
    }

    /**
     * A static resource of a page (script, style, image, font, page) that the web cache may keep.
     */
    public static boolean isResUrl(String url) {
        return endsWithAny(url, RES_SUFFIXES);
    }

    /**
     * An audio or video stream: never cached or intercepted.
     */
    public static boolean isMediaUrl(String url) {
        return endsWithAny(url, MEDIA_SUFFIXES);
    }

    /**
     * The mime type of a resource url by its file extension ("text/html" when unknown).
     */
    public static String getMimeType(String url) {
        String ext = extension(url);
        if (ext == null) {
            return "text/html";
        }
        switch (ext) {
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            case "json":
                return "application/json";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "svg":
                return "image/svg+xml";
            case "ico":
                return "image/x-icon";
            case "woff":
                return "font/woff";
            case "woff2":
                return "font/woff2";
            case "ttf":
                return "font/ttf";
            case "otf":
                return "font/otf";
            case "eot":
                return "application/vnd.ms-fontobject";
            default:
                return "text/html";
        }
    }

    private static boolean endsWithAny(String url, String[] suffixes) {
        String ext = extension(url);
        if (ext == null) {
            return false;
        }
        for (String suffix : suffixes) {
            if (suffix.substring(1).equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** The lower-case extension of the url's path, or null. */
    private static String extension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return null;
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }
}

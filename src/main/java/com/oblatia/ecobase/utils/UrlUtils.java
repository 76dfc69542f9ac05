package com.oblatia.ecobase.utils;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatia.framework.context.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the parameters of an app link, "oblatia:///path?params=BASE64" where BASE64 is a JSON
 * object (the router's form), or plain query parameters.
 */
public class UrlUtils {

    public static TreeMap<String, String> getParamsMap(String url) {
        TreeMap<String, String> map = new TreeMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if ("params".equals(name)) {
                JSONObject json = decodeParams(value);
                if (json != null) {
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, json.optString(key));
                    }
                    continue;
                }
            }
            map.put(name, value);
        }
        return map;
    }

    private static JSONObject decodeParams(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(value, Base64.DEFAULT), "UTF-8"));
        } catch (Exception e) {
            try {
                return new JSONObject(value);
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    /** The text encoded for a link's query (UTF-8); empty for none. */
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A string of the app's resources. */
    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    /** A value of a link's "params" (Base64 JSON or plain JSON); empty when it has none. */
    public static String getParam(String params, String key) {
        JSONObject json = decodeParams(params);
        return json == null ? "" : json.optString(key);
    }

    public static boolean getBoolean(String params, String key, boolean defaultValue) {
        JSONObject json = decodeParams(params);
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    /** The "params" of an app link as JSON, nested values kept; null when it has none. */
    public static JSONObject parseJsonObject(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return decodeParams(Uri.parse(url).getQueryParameter("params"));
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static boolean getJsonBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static String getJsonString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key);
    }

    /** The text cut at each separator (a plain string, not a pattern), empty parts kept. */
    public static String[] split(String text, String separator) {
        return text == null ? new String[0] : text.split(java.util.regex.Pattern.quote(separator), -1);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    /** A server text that may carry simple HTML (bold, colour), as shown in a TextView. */
    public static CharSequence formatText(String text) {
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** A Taobao or Tmall page. */
    public static boolean isTaeUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("taobao.com") || url.contains("tmall.com"));
    }

    /** A Taobao or Tmall goods page (the pages that can be shared). */
    public static boolean isTbHost(String url) {
        return TextCheckUtils.isItemDetailUrl(url);
    }

    public static boolean isTmallHost(String url) {
        return TextCheckUtils.isTmall(url);
    }
}

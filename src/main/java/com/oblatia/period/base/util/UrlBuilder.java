/*
 * Builds and edits app-scheme links of the form SCHEME + path + "?params=" + Base64 of a JSON
 * object, and reads typed values back out of them. buildUrl is the common end point:
 * buildUrlFromMap and buildUrlFromParams turn a map into an org.json object first.
 * mergeParamsIntoUrl and putParamIntoUrl parse an existing link's params into a fastjson object
 * with UriParams.parseParams, change keys, cut the old query with stripQuery and append a freshly
 * encoded one. The edit and read methods swallow exceptions and fall back to the input url, or to
 * null for reads.
 */
package com.oblatia.period.base.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式：
 * {@link #SCHEME}path?params=xxxx
 */
public class UrlBuilder {
    public static final String SCHEME = "oblatia://";
    public static final String PARAMS_QUERY = "?params=";
    public static final String GA_INFO_PATH = "/gaInfo";

    /**
     * 统一构造协议格式的url
     *
     * @param path
     * @param params
     * @return
     */
    public static String buildUrl(String path, JSONObject params) {
        StringBuilder builder = new StringBuilder();
        builder.append(SCHEME).append(path);
        if (params != null) {
            // Uses the standard Base64 alphabet, so the value may carry '+', '/' and '=' rather
            // than the URL-safe characters produced by encodeBase64.
            builder.append(PARAMS_QUERY).append(encodeBase64Raw(params.toString()));
        }
        return builder.toString();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64WithFlags(String source, int flags) {
        String result = null;
        try {
            // NO_WRAP is always added to the caller's flags, so the output is one line; a null
            // source throws NullPointerException, which is not caught, and the catch only covers
            // the UTF-8 charset lookup, leaving result null.
            byte[] bytes = Base64.encode(source.getBytes("UTF-8"), flags | Base64.NO_WRAP);
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 使用URL安全的Base64编码base-64-encoded string （这里不会自动换行）
     *
     * @param source
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64(String source) {
        String result = encodeBase64WithFlags(source, Base64.URL_SAFE);
        return result;
    }

    /**
     * 使用Base64编码base-64-encoded string （这里不会自动换行）
     *
     * @param source
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64Raw(String source) {
        String result = encodeBase64WithFlags(source, Base64.DEFAULT);
        return result;
    }

    /**
     * Builds and returns a Scheme URL with the name and its parameters.
     * e.g {@link #SCHEME}user.me?params=xxx
     *
     * @param path
     * @param hashMap
     * @return
     */
    public static String buildUrlFromMap(String path, HashMap<String, Object> hashMap) {
        // A null map throws here. Entries that JSONObject.put rejects, such as a null key or a
        // non-finite Double, are logged and skipped while the remaining entries are kept.
        Iterator iter = hashMap.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();
            try {
                jsonObject.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return buildUrl(path, jsonObject);
    }

    public static String buildUrlFromParams(String path, HashMap<String, Object> hashMap) {
        return buildUrlFromMap(path, hashMap);
    }

    /**
     * 将Map中的参数合并到Uri的query参数中
     *
     * @param url
     * @param map
     * @return
     */
    public static String mergeParamsIntoUrl(String url, HashMap<String, Object> map) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        try {
            // If parseParams returns null the url comes back unchanged; a null map throws inside
            // the try and likewise returns the url unchanged.
            com.alibaba.fastjson.JSONObject params = UriParams.parseParams(url);
            Iterator iter = map.entrySet().iterator();
            if (params != null) {
                String path = stripQuery(url);
                StringBuilder builder = new StringBuilder(path);
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();

                    // Any existing value for the key is replaced, so map entries win over the
                    // url's own params.
                    if (params.containsKey(key)) {
                        params.remove(key);
                    }
                    params.put(key, entry.getValue());
                }
                // The whole query is rebuilt, so only params survives; any other query parameters
                // the url carried are dropped by stripQuery.
                builder.append(PARAMS_QUERY).append(encodeBase64Raw(params.toString()));
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 向Uri的query参数中添加参数, 如果url中已经存在同名参数则修改
     *
     * @param url
     * @param key
     * @param value
     * @return
     */
    public static String putParamIntoUrl(String url, String key, Object value) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        try {
            com.alibaba.fastjson.JSONObject params = UriParams.parseParams(url);
            if (params != null) {
                String path = stripQuery(url);
                StringBuilder builder = new StringBuilder(path);

                // Same replace-or-add rule as mergeParamsIntoUrl, applied to a single key.
                if (params.containsKey(key)) {
                    params.remove(key);
                }
                params.put(key, value);
                builder.append(PARAMS_QUERY).append(encodeBase64Raw(params.toString()));
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 删除Uri中的query参数
     *
     * @param url
     * @return
     */
    public static String stripQuery(@NonNull String url) {
        int index = url.indexOf("?");
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

    /**
     * 从Uri查询参数中获取指定类型的参数
     *
     * @param url
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T>T getParamFromUrl(String url, String key, Class<T> clazz) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            com.alibaba.fastjson.JSONObject params = UriParams.parseParams(url);
            // An absent key gives null rather than a default value.
            if (params == null || !params.containsKey(key)) {
                return null;
            }

            // getObject converts the stored value to clazz through fastjson; a conversion failure
            // is caught below and also yields null, so null does not tell a missing key from an
            // unconvertible one.
            return params.getObject(key, clazz);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

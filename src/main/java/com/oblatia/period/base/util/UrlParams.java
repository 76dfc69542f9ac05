/*
 * Reads and rewrites the Base64-encoded JSON carried in a url's params query parameter, editing
 * the raw url string in place rather than rebuilding it. appendParamsToUrl decodes the current
 * value with Base64Util, merges the map over it, and splices the re-encoded value back where it
 * was or appends a new params parameter. getParamValue decodes the same value and returns one key.
 * Both log exceptions and fall back to the original url or to null.
 */
package com.oblatia.period.base.util;

import android.net.Uri;

import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class UrlParams {
    /**
     * 在url后面追加params参数。
     * 解析url中已经存在的params参数，并对它进行处理。
     * 如果key不存在，则添加。
     * 如果key存在，则覆盖之前的值。
     *
     * @param url
     * @param map
     * @return
     */
    public static String appendParamsToUrl(String url, Map<String, Object> map) {
        try {
            if (StringUtils.isNotEmpty(url)) {
                // A null or empty map, or an empty url, leaves the url exactly as given.
                if (map != null && map.size() > 0) {//参数为null时，不做处理
                    String params = Uri.parse(url).getQueryParameter("params");
                    JSONObject paramJson;
                    if (StringUtils.isNotEmpty(params)) {
                        // The decoded bytes must form JSON object text; otherwise the exception is
                        // logged and the url is returned unmodified.
                        paramJson = new JSONObject(new String(Base64Util.decode(params)));
                    } else {
                        paramJson = new JSONObject();
                    }
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        // Map entries overwrite keys already present in the decoded params.
                        paramJson.put(entry.getKey(), entry.getValue());
                    }
                    String newParams = new String(Base64Util.encode(paramJson.toString().getBytes()));
                    int index = url.indexOf("?params=");
                    if (index == -1) {
                        index = url.indexOf("&params=");
                    }
                    if (index != -1) {
                        index = index + "?params=".length();
                        // Only the params value is replaced; parameters following params in the
                        // url are kept.
                        int end = url.indexOf('&', index);
                        if (end == -1) {
                            end = url.length();
                        }
                        url = url.substring(0, index) + newParams + url.substring(end);
                    } else {
                        // Appends with '&' when the url already has a query, otherwise with '?'.
                        url = url + (url.indexOf('?') != -1 ? "&" : "?") + "params=" + newParams;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 获取链接 url参数中钥 key参数Value值
     *
     * @param url
     * @param key
     * @return
     */
    public static Object getParamValue(String url, String key) {
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(key)) {
            try {
                String params = Uri.parse(url).getQueryParameter("params");
                if(params==null){
                    params="";
                }
                // An absent params value becomes an empty string before decoding; any failure from
                // here on is caught, and the method returns null.
                JSONObject paramJson = new JSONObject(new String(Base64Util.decode(params)));
                return paramJson.opt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

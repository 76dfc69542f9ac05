/*
 * Parses query strings into maps in two ways. parseUriQuery reads an android Uri, keeps one value
 * per key in order and Base64-decodes values. parseQueryValues splits a raw URL string and gathers
 * every value of a repeated key into a list.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.net.Uri;

import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UrlUtil2 {
    /**
     * Keys are URL-decoded and values are Base64-decoded by UriParams, kept in query order. A
     * repeated key keeps its last value. A pair without "=" is kept with an empty value.
     */
    public static Map<String, String> parseUriQuery(Uri uri) {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        try {
            String query = uri.getQuery();
            if (StringUtils.isEmpty(query)) {
                return linkedHashMap;
            }
            for (String str : query.split("&")) {
                int indexOf = str.indexOf("=");
                if (indexOf < 0) {
                    linkedHashMap.put(URLDecoder.decode(str, "UTF-8"), "");
                    continue;
                }
                // Only the first "=" splits, so "a=b=c" gives key "a" and passes "b=c" to
                // base64Decode. An exception stops parsing, and the pairs read so far are
                // returned.
                linkedHashMap.put(URLDecoder.decode(str.substring(0, indexOf), "UTF-8"), UriParams.base64Decode(str.substring(indexOf + 1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkedHashMap;
    }

    public static Map<String, List<String>> parseQueryValues(String url) {
        try {
            Map<String, List<String>> hashMap = new HashMap<>();
            // Only the text between the first and second "?" is parsed. A URL with no "?" or with
            // nothing after it yields an empty map, and a null url throws NullPointerException.
            String[] split = url.split("\\?");
            if (split.length > 1) {
                for (String pair : split[1].split("&")) {
                    // Anything after a second "=" is dropped, so "a=b=c" stores "b"; "x?a=1&a=2"
                    // gives a=[1, 2] in arrival order.
                    String[] keyValue = pair.split("=");
                    String key = URLDecoder.decode(keyValue[0], "UTF-8");
                    String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "";
                    List<String> list = hashMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        hashMap.put(key, list);
                    }
                    list.add(value);
                }
            }
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this catch is not expected to run.
            throw new AssertionError(e);
        }
    }
}

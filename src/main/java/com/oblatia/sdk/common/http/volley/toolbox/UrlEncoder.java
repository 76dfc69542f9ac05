/*
 * Turns a map into a URL-encoded query string and splices it into a URL just ahead of any '#'
 * fragment. appendParams builds the query with encodeParams, then picks the separator by looking
 * only at the part before the fragment. encode is the same call under another name.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings: encodes params and appends them to a URL (after '?' or '&').
 */
public class UrlEncoder {

    /** "k1=v1&k2=v2" with keys and values URL-encoded; null values become "". */
    public static String encodeParams(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // A null charset means UTF-8; a charset the platform does not know surfaces as an
        // IllegalArgumentException.
        String cs = charset == null ? "UTF-8" : charset;
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key are skipped entirely.
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), cs)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), cs));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unsupported encoding: " + cs, e);
        }
        return sb.toString();
    }

    public static String appendParams(String url, Map<String, String> params, String charset) {
        String query = encodeParams(params, charset);
        if (query.length() == 0 || url == null) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        // With no '?' yet, '?' is added; a base already ending in '?' or '&' needs no separator,
        // which 0 marks; otherwise '&' is used. Example: "a?x=1#top" with {y:"2"} gives
        // "a?x=1&y=2#top".
        char sep = base.indexOf('?') < 0 ? '?' : (base.endsWith("?") || base.endsWith("&") ? 0 : '&');
        return sep == 0 ? base + query + fragment : base + sep + query + fragment;
    }

    public static String encode(String url, Map<String, String> params, String charset) {
        return appendParams(url, params, charset);
    }
}

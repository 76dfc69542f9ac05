/*
 * Static helpers that turn a NetworkResponse into a Cache.Entry and read header values. Lookups
 * use fixed spellings such as "ETag", so they depend on the case-insensitive map BasicNetwork
 * builds. Dates are parsed and formatted in RFC 1123 form, GMT and US locale. Any parse failure
 * yields 0, which BasicNetwork treats as no date.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the caching headers and the charset of an answer.
 */
public class HttpHeaderParser {

    private static final String RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /** The cache entry for the answer: etag, dates and the max-age lifetime. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = parseDate(headers.get("Date"));
        entry.lastModified = parseDate(headers.get("Last-Modified"));
        // Without a usable max-age the lifetime stays 0, so the entry expires at the moment it is
        // built.
        long maxAge = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // Only max-age is read; for example, "no-cache, max-age=60" gives 60, so softTtl =
                // now + 60000. If max-age appears twice, the last one wins.
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                        // keep 0
                    }
                }
            }
        }
        entry.softTtl = now + maxAge * 1000;
        // Hard and soft expiry are the same instant.
        entry.ttl = entry.softTtl;
        entry.responseHeaders = headers;
        return entry;
    }

    public static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return format().parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatDate(long ms) {
        return format().format(new Date(ms));
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat(RFC1123, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    /** The charset of the Content-Type header, or the default. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // A parameter must split into exactly two pieces; for example, "text/html;
                // charset=ISO-8859-1" yields "ISO-8859-1".
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}

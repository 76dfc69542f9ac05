package com.oblatia.app.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a URL safe to load: characters outside printable ASCII (Chinese file names) and spaces
 * are percent-encoded in the given charset, the URL's own structure (":/?&=#%") is kept.
 */
public class UrlUtil2 {

    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f) {
                out.appendCodePoint(cp);
            } else if (cp == ' ') {
                out.append("%20");
            } else {
                try {
                    out.append(URLEncoder.encode(url.substring(i, i + len), charset));
                } catch (UnsupportedEncodingException e) {
                    out.appendCodePoint(cp);
                }
            }
            i += len;
        }
        return out.toString();
    }
}

/*
 * encode walks the url by code point, keeping or escaping each one; authorityEnd first finds where
 * the host ends, so square brackets are kept only there, as in an IPv6 host.
 */
package com.oblatia.framework.ui.helper;

import java.nio.charset.StandardCharsets;

/**
 * Makes a url that java.net.URI refuses (spaces, non-ASCII, braces...) parseable: every character
 * outside the ones a URI allows is percent-encoded as UTF-8; '%' escapes already present stay.
 */
public class UrlUtil {
    private static final String ALLOWED = "-._~:/?#@!$&'()*+,;=";
    private static final String HEX = "0123456789abcdefABCDEF";

    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        int hostEnd = authorityEnd(url);
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            i += Character.charCount(cp);
            // A '%' stays only before two hex digits (i is already past it), so "%zz" becomes
            // "%25zz".
            if (cp < 128 && (Character.isLetterOrDigit(cp) || ALLOWED.indexOf(cp) >= 0
                    || (cp == '%' && i + 2 <= url.length() && HEX.indexOf(url.charAt(i)) >= 0
                        && HEX.indexOf(url.charAt(i + 1)) >= 0)
                    || ((cp == '[' || cp == ']') && i <= hostEnd))) {
                sb.append((char) cp);
            } else {
                // Anything else becomes its UTF-8 bytes, each written as %XX: a space gives %20,
                // and é gives %C3%A9.
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xFF));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the index of the first '/', '?' or '#' after "//", else the length; it returns 0
     * when there is no "//" or when one of those comes before it, as in "/a//b".
     */
    private static int authorityEnd(String url) {
        int start = url.indexOf("//");
        if (start < 0) {
            return 0;
        }
        for (int j = 0; j < start; j++) {
            if ("/?#".indexOf(url.charAt(j)) >= 0) {
                return 0;
            }
        }
        int end = start + 2;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return end;
    }
}

package com.oblatia.framework.ui.helper;

import java.nio.charset.StandardCharsets;

/**
 * Makes a url that java.net.URI refuses (spaces, non-ASCII, braces...) parseable: every character
 * outside the ones a URI allows is percent-encoded as UTF-8; '%' escapes already present stay.
 */
public class UrlUtil {
    private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";

    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            i += Character.charCount(cp);
            if (cp < 128 && (Character.isLetterOrDigit(cp) || ALLOWED.indexOf(cp) >= 0)) {
                sb.append((char) cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xFF));
                }
            }
        }
        return sb.toString();
    }
}

package com.oblatia.sdk.core;

/**
 * MD5 of text, as lowercase hex.
 */
public class MD5Utils {

    public static String getMD5(String text) {
        return HashUtils.hash(text);
    }

    public static String convertMd5(String text) {
        return HashUtils.hash(text);
    }
}

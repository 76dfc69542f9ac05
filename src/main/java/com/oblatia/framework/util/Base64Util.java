/*
 * Thin wrappers over android.util.Base64 that fix default flags, NO_WRAP for encoding and DEFAULT
 * for decoding, while the flag overloads pass the caller's flags straight through.
 */
package com.oblatia.framework.util;

import android.util.Base64;

/**
 * Base64 of bytes and strings. Encoding writes no line breaks unless flags ask for them;
 * decoding takes text with or without them.
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] encodeBytes(byte[] data) {
        return encode(data);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Bad input surfaces as the IllegalArgumentException that Android's decoder throws.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decodeBytes(byte[] data) {
        return decode(data);
    }

    public static byte[] decodeBytes(String text) {
        return decode(text);
    }

    /**
     * Returns the decoded bytes, not a String.
     */
    public static byte[] decodeString(String text) {
        return decode(text);
    }
}

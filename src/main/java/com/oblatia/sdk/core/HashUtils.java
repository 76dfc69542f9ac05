package com.oblatia.sdk.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text (lowercase), and bytes as hex.
 */
public class HashUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The MD5 of the text's UTF-8 bytes, in lowercase hex; "" for null. */
    public static String hash(String text) {
        return text == null ? "" : hash(text.getBytes(Charset.forName("UTF-8")));
    }

    /** The MD5 of the bytes, in lowercase hex. */
    public static String hash(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return hash(text);
    }

    public static String digest(String text) {
        return hash(text);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}

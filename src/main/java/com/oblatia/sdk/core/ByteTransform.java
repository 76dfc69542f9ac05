package com.oblatia.sdk.core;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte encodings of the app's files: the encrypted files its servers hand out (AES/ECB/PKCS5 with
 * the MD5 of the key text as the 128-bit key), and the Base64 text it keeps its own records in.
 */
public class ByteTransform {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Decrypts the file src into dst and returns dst.
     */
    public static File decryptFile(File src, File dst, String key) throws Exception {
        InputStream in = new FileInputStream(src);
        byte[] data;
        try {
            data = FileUtils.readBytes(in);
        } finally {
            in.close();
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
        byte[] plain = cipher.doFinal(data);
        FileOutputStream out = new FileOutputStream(dst);
        try {
            out.write(plain);
        } finally {
            out.close();
        }
        return dst;
    }

    /** UTF-8 text as Base64 (no line breaks). */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** The text that encode gave; null when the input can't be decoded. */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] keyBytes(String key) throws IOException {
        try {
            return MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

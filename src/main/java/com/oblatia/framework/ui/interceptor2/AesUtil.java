/*
 * Static AES helpers on javax.crypto, where the UTF-8 bytes of the key string serve directly as
 * the AES key. Each call checks the key length, builds a fresh Cipher and runs it in one doFinal.
 * encrypt and decrypt pair through Base64 text, encryptBytes and decryptBytes through Base64 bytes
 * via Base64Util, and the Raw pair works on cipher bytes directly through rawCipher. randomKey
 * makes keys of a length these methods accept.
 */
package com.oblatia.framework.ui.interceptor2;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * java的AES加解密类
 */
public class AesUtil {
    /**
     * ECB takes no IV, so init needs only the key; PKCS5 padding adds 1 to 16 bytes, so 5 bytes of
     * input give 16 bytes of cipher and 16 bytes give 32.
     */
    private static String transformation = "AES/ECB/PKCS5Padding";// 加密方式

    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @param key     key长度只能为16/24/32
     */
    public static String encrypt(String key, String content) throws Exception {
        try {
            // A null key throws NullPointerException inside isValidKey; the catch below wraps it
            // like any other failure.
            if (!isValidKey(key)) {
                throw new Exception("aes key is invalide");
            }
            // Length was checked in characters but the cipher uses bytes: an ASCII key of 16, 24
            // or 32 characters gives AES-128, 192 or 256, while non-ASCII characters give more
            // bytes and init rejects the key.
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // A new Cipher on each call, so no cipher state is kept between calls or shared across
            // threads.
            Cipher cipher = Cipher.getInstance(transformation);// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);// 初始化
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            // Base64 text of the cipher bytes, which decrypt decodes first.
            return Base64Util.encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    public static byte[] encryptBytes(String key, byte[] content) throws Exception {
        try {
            if (!isValidKey(key)) {
                throw new Exception("aes key is invalide");
            }
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance(transformation);// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);// 初始化
            byte[] encrypted = cipher.doFinal(content);
            // Returns Base64 bytes, which decryptBytes decodes before decrypting.
            return Base64Util.encodeBytes(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * 解密
     *
     * @param sSrc 需要解密的内容
     * @param key  key长度只能为16/24/32
     */
    public static String decrypt(String key, String sSrc) throws Exception {
        try {
            if (!isValidKey(key)) {
                throw new Exception("aes key is invalide");
            }
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance(transformation);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);// 初始化
            // The input must be Base64 of cipher bytes, as encrypt produces.
            byte[] encrypted1 = Base64Util.decodeString(sSrc);
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original, "utf-8");
        } catch (Exception e) {
            System.out.println(e.toString());
            throw new Exception(e);
        }
    }

    public static byte[] decryptBytes(String key, byte[] sSrc) throws Exception {
        try {
            if (!isValidKey(key)) {
                throw new Exception("aes key is invalide");
            }
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance(transformation);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);// 初始化
            byte[] encrypted1 = Base64Util.decodeBytes(sSrc);
            try {
                // Unlike the other methods, failures here, including a bad key or a padding error
                // from the wrong key, are printed and turned into a null return, so callers must
                // check for null.
                return cipher.doFinal(encrypted1);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }

    /** AES without the Base64 step: the cipher bytes themselves. */
    public static byte[] encryptBytesRaw(String key, byte[] content) throws Exception {
        return rawCipher(Cipher.ENCRYPT_MODE, key, content);
    }

    public static byte[] decryptBytesRaw(String key, byte[] content) throws Exception {
        return rawCipher(Cipher.DECRYPT_MODE, key, content);
    }

    /**
     * Shared by both Raw methods: the content goes to doFinal unchanged, and any error, including
     * a failed key check, reaches the caller unwrapped.
     */
    private static byte[] rawCipher(int mode, String key, byte[] content) throws Exception {
        if (!isValidKey(key)) {
            throw new Exception("aes key is invalide");
        }
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        return cipher.doFinal(content);
    }

    private static boolean isValidKey(String key) {
        // Only the length in characters is checked, not which characters the key holds.
        int length = key.length();
        if (length != 16 && length != 24 && length != 32) {
            System.out.println("长度必须为16/24/32");
            return false;
        }
        return true;
    }

    /**
     * 生成随机key（支持16,24,32长度）
     *
     * @param length 只能为16,24,32
     */
    public static String randomKey(int length) {
        if (length != 16 && length != 24 && length != 32) {
            System.out.println("长度必须为16/24/32");
            return null;
        }

        // SecureRandom picks each character on its own from the 62 letters and digits in the
        // table.
        Random random = new SecureRandom();
        String strTable = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder builder = new StringBuilder();
        // Every table character is ASCII, so length characters make exactly length key bytes: 16
        // gives a 16-byte AES-128 key that isValidKey accepts.
        for (int i = 0; i < length; i++) {
            builder.append(strTable.charAt(random.nextInt(strTable.length())));
        }
        return builder.toString();
    }
}

/*
 * Wraps AesUtil in a lazily created shared instance that holds two secrets read once, in the
 * constructor, from the security SDK: a string AES key for the methods that take no key, and an
 * int key used to mask numbers. Ints and longs are masked by XOR with the int key, floats and
 * doubles by subtracting it, and each decrypt method undoes its encrypt twin. The string and byte
 * methods pass to AesUtil, using either Base64 or raw cipher bytes, and rethrow any failure
 * wrapped in a new Exception. Every instance method is synchronized on this object.
 */
package com.oblatia.framework.ui.interceptor2;

import com.velmefen.securitysdk.SecuritySDK;
import com.oblatia.sdk.core.StringUtils;

/**
 * AES相关加密方法，包含普通的AES加密以及混淆加密
 */
public class AesCrypto {
    /**
     * Created on the first getInstance call; the constructor is public too, and each new instance
     * reads both keys again.
     */
    private static AesCrypto instance = null;
    /**
     * Default key for the methods without a key parameter; AesUtil accepts it only at 16, 24 or 32
     * characters, and a later change to the stored value is not seen by this object.
     */
    private String aesKey; // AES key
    /**
     * Shared by all eight number methods; a decrypt undoes its encrypt only with the same value,
     * so both sides must read the same stored key.
     */
    private int intKey; // int value
    /**
     * Charset used to turn strings into bytes and back in the raw string methods.
     */
    private static final String CHARSET = "utf-8";

    public static AesCrypto getInstance() {
        if (instance == null) {
            instance = new AesCrypto();
        }
        return instance;
    }

    public AesCrypto() {
        aesKey = SecuritySDK.getInstance().getValue("KEY_APP_AES_KEY");
        intKey = StringUtils.toInt(SecuritySDK.getInstance().getValue("KEY_APP_INT_KEY"));
    }

    /****************混淆加密*******************/

    /**
     * 普通整型的加密，逻辑为与 intKey 进行异或(^)
     *
     * @param i 需要加密的整型
     * @return 返回加密后的整型（不需要再转Base64）
     */
    public synchronized int encryptInt(int i) {
        // XOR is its own inverse, so decryptInt repeats the same step: with intKey 5, 12 ^ 5 = 9
        // and 9 ^ 5 = 12.
        return i ^ intKey;
    }

    public synchronized int decryptInt(int i) {
        return i ^ intKey;
    }

    /**
     * 普通长整型的加密，逻辑为与 intKey 进行异或(^)
     *
     * @param i 需要加密的长整型
     * @return 返回加密后的长整型（不需要再转Base64）
     */
    public synchronized long encryptLong(long i) {
        // intKey is widened to long with sign extension, so a negative key also flips the upper 32
        // bits, while a positive key changes only the low 32; decryptLong repeats the XOR to
        // restore the value.
        return i ^ intKey;
    }

    public synchronized long decryptLong(long i) {
        return i ^ intKey;
    }

    /**
     * 普通浮点型的加密，逻辑为与 intKey 进行减法
     *
     * @param i 需要加密的浮点数
     * @return 返回加密后的浮点数（不需要再转Base64）
     */
    public synchronized float encryptFloat(float i) {
        // decryptFloat adds the key back: with intKey 5, 2.5f becomes -2.5f and then 2.5f again.
        return i - intKey;
    }

    public synchronized float decryptFloat(float i) {
        return i + intKey;
    }

    /**
     * 普通双精度类型的加密，逻辑为与 intKey 进行减法
     *
     * @param i 需要加密的双精度数
     * @return 返回加密后的双精度数（不需要再转Base64）
     */
    public synchronized double encryptDouble(double i) {
        // Same offset as the float pair, in double precision; decryptDouble adds intKey back.
        return i - intKey;
    }

    public synchronized double decryptDouble(double i) {
        return i + intKey;
    }

    /***************AES 加密******************/

    /**
     * AES加密（使用默认key）
     */
    public synchronized String encryptString(String str) throws Exception {
        try {
            // AesUtil returns the cipher text as Base64, so decryptString, or decryptStringWithKey
            // with the same key, can take the result back.
            return AesUtil.encrypt(aesKey, str);
        } catch (Exception e) {
            // Callers get a plain Exception whose cause is the Exception AesUtil threw, which
            // itself wraps the cipher error.
            throw new Exception(e);
        }
    }

    /**
     * AES加密（使用指定key）
     */
    public synchronized String encryptStringWithKey(String key, String str) throws Exception {
        try {
            return AesUtil.encrypt(key, str);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptBytes(byte[] bytes) throws Exception {
        try {
            // Encrypts with the default key; AesUtil.encryptBytes returns the cipher bytes as
            // Base64 bytes.
            return AesUtil.encryptBytes(aesKey, bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptBytesWithKey(String key, byte[] bytes) throws Exception {
        try {
            return AesUtil.encryptBytes(key, bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] decryptBytesWithKey(String key, byte[] bytes) throws Exception {
        try {
            // AesUtil.decryptBytes catches its own errors and returns null, so a bad key or bad
            // input gives null here, not an exception.
            return AesUtil.decryptBytes(key, bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * AES解密
     */
    public synchronized String decryptString(String str) throws Exception {
        try {
            return AesUtil.decrypt(aesKey, str);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized String decryptStringWithKey(String key, String str) throws Exception {
        try {
            return AesUtil.decrypt(key, str);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptStringToBytes(String key, String str) throws Exception {
        try {
            // Encrypts the UTF-8 bytes of str and returns raw cipher bytes with no Base64 step; a
            // null str throws inside the try and comes out wrapped.
            return AesUtil.encryptBytesRaw(key, str.getBytes(CHARSET));
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] encryptBytesWithKeyRaw(String key, byte[] bytes) throws Exception {
        try {
            return AesUtil.encryptBytesRaw(key, bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized String decryptStringFromKey(String key, String str) throws Exception {
        try {
            // The UTF-8 bytes of str go straight to the cipher as cipher text, with no Base64
            // decoding, and the plain bytes are read back as UTF-8.
            return new String(AesUtil.decryptBytesRaw(key, str.getBytes(CHARSET)), CHARSET);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] decryptBytes(byte[] bytes) throws Exception {
        try {
            // Unlike decryptBytesWithKey, this uses the raw path: the input must be cipher bytes,
            // not Base64, and failures throw instead of giving null.
            return AesUtil.decryptBytesRaw(aesKey, bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public synchronized byte[] decryptBytesWithKeyRaw(String key, byte[] bytes) throws Exception {
        try {
            return AesUtil.decryptBytesRaw(key, bytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 生成随机key（支持16,24,32长度）
     *
     * @param length 只能为16,24,32
     */
    public synchronized String randomKey(int length) {
        // Returns null for any length other than 16, 24 or 32.
        return AesUtil.randomKey(length);
    }
}

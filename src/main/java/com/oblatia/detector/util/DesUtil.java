/*
 * DES helpers in ECB mode without padding. encrypt builds a key from the password bytes and
 * returns Base64 text. decrypt and decryptRaw use the UTF-8 password bytes directly as the key and
 * keep only the first count bytes of the plaintext, returned as a string or as raw bytes.
 */
package com.oblatia.detector.util;

import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    private static Key generateKey(String password) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("DES");
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        }
        secureRandom.setSeed(password.getBytes("utf-8"));
        keyGen.init(64, secureRandom);
        byte[] encodeFormat = keyGen.generateKey().getEncoded();
        return new SecretKeySpec(encodeFormat, "DES");
    }

    public static String encrypt(String password, byte[] data) throws IOException {
        try {
            // DESKeySpec reads the first 8 bytes of this array and throws if there are fewer, so
            // the password must encode to at least 8 bytes in the platform default charset.
            final byte[] key = password.getBytes();
            DESKeySpec dks = new DESKeySpec(key);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            // 对data进行加密
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // With NoPadding, the data length must be a multiple of 8 or doFinal throws, which
            // surfaces as the IOException below; for example, 20 bytes fail and 24 succeed.
            byte[] result = cipher.doFinal(data);
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static String decrypt(String password, byte[] ut, int count) throws IOException {
        String plainData;
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

            final byte[] key = password.getBytes("utf-8");
            // Unlike encrypt, the key bytes come from UTF-8 and go straight into SecretKeySpec
            // without passing through DESKeySpec.
            SecretKeySpec signingKey = new SecretKeySpec(key, "DES");
            // 初始化解密
            cipher.init(Cipher.DECRYPT_MODE, signingKey);
            byte[] originalData = cipher.doFinal(ut);

            // count trims the block-aligned plaintext to its real length; for example, 16
            // decrypted bytes with count 13 keep 13 bytes. A count larger than the decrypted
            // length makes arraycopy throw, and that is wrapped as an IOException.
            byte[] result = new byte[count];
            System.arraycopy(originalData, 0, result, 0, count);
            plainData = new String(result, "utf-8");
            return plainData;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static byte[] decryptRaw(String password, byte[] ut, int count) throws IOException {
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

            final byte[] key = password.getBytes("utf-8");
            SecretKeySpec signingKey = new SecretKeySpec(key, "DES");
            // 初始化解密
            cipher.init(Cipher.DECRYPT_MODE, signingKey);
            byte[] originalData = cipher.doFinal(ut);

            byte[] result = new byte[count];
            // The same steps as decrypt, returning the trimmed bytes without UTF-8 decoding.
            System.arraycopy(originalData, 0, result, 0, count);
            return result;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}

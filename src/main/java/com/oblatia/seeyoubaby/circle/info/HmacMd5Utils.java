/*
 * Computes the HMAC-MD5 of a string under a key and returns it as lowercase hex.
 */
package com.oblatia.seeyoubaby.circle.info;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息摘要算法
 */
public class HmacMd5Utils {

    // 计算字符串的 HmacMD5 摘要，返回十六进制字符串，失败时返回 null
    public static String hmacMd5Hex(String value, String key) {
        try {
            // The key is turned into UTF-8 bytes but the message into ASCII, where characters
            // outside ASCII become replacement bytes before hashing.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(secretKey);
            byte[] bytes = mac.doFinal(value.getBytes("ASCII"));
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte to 0–255; a single digit gets a leading
                // zero, so 0x0a becomes "0a" and the 16-byte digest gives 32 characters.
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }
            return hash.toString();
        } catch (UnsupportedEncodingException e) {
        } catch (InvalidKeyException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
}

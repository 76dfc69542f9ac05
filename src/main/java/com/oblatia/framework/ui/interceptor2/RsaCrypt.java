package com.oblatia.framework.ui.interceptor2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the per-request AES key with the server's public key (EncryptManager fetches
 * it from v2/myenc as Base64 X.509).
 */
public class RsaCrypt {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Returns the Base64 of content encrypted with the Base64 public key, or null when the key or
     * the cipher fails.
     */
    public static String encrypt(String content, String publicKeyBase64) {
        try {
            byte[] keyBytes = Base64Util.decodeString(publicKeyBase64.replaceAll("-----[A-Z ]+-----|\\s", ""));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64Util.encodeToString(cipher.doFinal(content.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

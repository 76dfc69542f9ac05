package com.oblatia.framework.ui.interceptor2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AesCryptoTest {

    /** The raw pair undoes itself: bytes encrypted with a key come back from decrypting with it. */
    @Test
    public void rawBytesEncryptedWithAKeyDecryptBack() throws Exception {
        AesCrypto crypto = new AesCrypto();
        String key = "0123456789abcdef";
        byte[] plain = "hello".getBytes("utf-8");
        assertArrayEquals(plain, crypto.decryptBytesWithKeyRaw(key, crypto.encryptBytesWithKeyRaw(key, plain)));
    }
}

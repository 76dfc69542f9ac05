package com.oblatia.framework.http.crypto;

/**
 * Hmac 算法
 *
 */
public class Hmac {
    /**
     * HMAC-SHA1 with a 64-byte block: the key is zero-padded to 64 bytes, or hashed to 20 bytes
     * first when longer, then result = SHA1(opad + SHA1(ipad + value)).
     */
    public static byte[] hmacSha1(String value, String key) {
        byte[] keyb;
        byte[] valueb;
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        byte[] kbuf = new byte[64];
        int keyb_len = key.getBytes().length;
        int k_ipad_len;

        Sha1 sha1 = new Sha1();

        /* check key length */
        if (keyb_len > 64) {
            /* use SHA1(key) if key is too long */
            keyb = sha1.digest(key.getBytes());
            keyb_len = keyb.length;
            k_ipad_len = keyb.length;
            for (int i = 0; i < k_ipad_len; i++) {
                kbuf[i] = keyb[i];
            }
        } else {
            keyb = key.getBytes();
            k_ipad_len = keyb.length;
            for (int i = 0; i < k_ipad_len; i++) {
                kbuf[i] = keyb[i];
            }
        }
        // keyb_len is the byte count of the copied key, so this starts past the copied bytes; kbuf
        // is already zero from allocation.
        for (int i = keyb_len; i < 64; i++) {
            kbuf[i] = 0;
        }

        for (int i = 0; i < 64; i++) {
            ipad[i] = (byte)(kbuf[i] ^ 0x36);
            opad[i] = (byte)(kbuf[i] ^ 0x5c);
        }

        valueb = value.getBytes();

        byte[] ihash = sha1.digest(concat(ipad, valueb));
        return sha1.digest(concat(opad, ihash));
    }

    private static byte[] concat(byte[] v1, byte[] v2) {
        byte[] tmp = new byte[v1.length + v2.length];
        for (int i = 0; i < v1.length; i++) {
            tmp[i] = v1[i];
        }
        for (int i = 0; i < v2.length; i++) {
            tmp[v1.length + i] = v2[i];
        }

        return tmp;
    }
}

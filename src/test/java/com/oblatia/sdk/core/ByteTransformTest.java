/*
 * Checks ByteTransform.decryptFile against a file encrypted here with AES in ECB mode with PKCS5
 * padding, keyed by the MD5 digest of the key string. Decrypting with the same key string must
 * restore the plain bytes and return the destination file.
 */
package com.oblatia.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The encrypted files the app downloads (the HTTP DNS list). */
@RunWith(RobolectricTestRunner.class)
public class ByteTransformTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileEncryptedWithTheKeysDigestDecryptsToTheOriginalBytes() throws Exception {
        byte[] plain = "host-a 10.0.0.1\nhost-b 10.0.0.2".getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 yields 16 bytes, which is a valid AES-128 key length, so the digest serves directly
        // as the key.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("k1".getBytes("UTF-8")), "AES"));
        // TemporaryFolder deletes both files after the test.
        File src = tmp.newFile("in.en");
        Files.write(src.toPath(), cipher.doFinal(plain));
        File dst = tmp.newFile("out");

        // decryptFile is expected to return the destination file it was given and to fill it with
        // the decrypted bytes.
        assertEquals(dst, ByteTransform.decryptFile(src, dst, "k1"));
        assertArrayEquals(plain, Files.readAllBytes(dst.toPath()));
    }
}

/*
 * Hashes either a byte array in one call or a file streamed in 8 KB chunks with the platform MD5
 * MessageDigest, then turns the digest into text through HashUtils.bytesToHex; both methods print
 * any failure and return null instead of throwing.
 */
package com.oblatia.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import com.oblatia.sdk.core.HashUtils;

/**
 * Lower-case hex MD5 of bytes and of files (upload parts and whole files).
 */
public class Md5Util {

    public static String getMd5(byte[] data) {
        try {
            return HashUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileMd5(File file) {
        // The stream is closed on every path, including a missing file or a read error.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reading stops at end of stream, where read returns -1.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return HashUtils.bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

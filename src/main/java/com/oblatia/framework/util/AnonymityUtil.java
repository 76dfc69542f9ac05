/*
 * Opens the installed APK as a zip, streams one named entry through a SHA-1 digest and returns the
 * digest as hex. Any failure yields "" instead of an exception, and the finally block closes the
 * zip on every path.
 */
package com.oblatia.framework.util;

import android.content.Context;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Fingerprints of the installed package's own files.
 */
public class AnonymityUtil {

    /**
     * The SHA-1 (lower-case hex) of one entry of the installed APK, such as "classes2.dex", or ""
     * when the APK or the entry cannot be read.
     */
    public static String getFileSha1(Context context, String entryName) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(context.getPackageCodePath());
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = zip.getInputStream(entry);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns each byte into 0 to 255, and %02x pads it to two digits: 10
                // prints as "0a" and -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Gives the same result as getFileSha1.
     */
    public static String getSha1(Context context, String entryName) {
        return getFileSha1(context, entryName);
    }
}

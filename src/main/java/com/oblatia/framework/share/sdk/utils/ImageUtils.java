package com.oblatia.framework.share.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblatia.framework.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image helpers of the share sdk: fetch and cache a share image, scale it, and keep its bytes
 * under a platform's size limit.
 */
public class ImageUtils {

    /** The cache file of a web image (in the share cache folder, named by the url's hash). */
    public static String getCachePath(String url) {
        File dir = new File(ContextHolder.getContext().getCacheDir(), "share_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode())).getAbsolutePath();
    }

    /**
     * Loads an image (a web url, fetched into the cache once, or a local path), sampled down to
     * about width x height when they are above 0. Blocks; null when it can't be had.
     */
    public static Bitmap loadBitmap(String url, int width, int height) {
        if (url == null) {
            return null;
        }
        String path = url;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            path = getCachePath(url);
            if (!new File(path).exists() && !download(url, new File(path))) {
                return null;
            }
        }
        return BitmapUtil.decodeBitmap(ContextHolder.getContext(), path, width, height);
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error("share image download failed: " + e);
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The bitmap in the given format, its quality lowered step by step until under maxBytes. */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(format, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality > 0);
        return bytes;
    }

    /** Re-encodes image bytes as JPEG, scaling down as well when quality alone can't reach maxBytes. */
    public static byte[] compressImage(byte[] data, int maxBytes) {
        if (data == null || data.length <= maxBytes) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] bytes = bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, maxBytes);
        while (bytes.length > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            bytes = bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, maxBytes);
        }
        return bytes;
    }
}

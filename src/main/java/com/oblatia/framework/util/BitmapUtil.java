package com.oblatia.framework.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, scaling and rotating bitmaps.
 */
public class BitmapUtil {

    /** Receives a bitmap made for the caller (a screenshot). */
    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    /** Hands the bitmap to the callback on the main thread. */
    public static void handleBitmap(final Bitmap bitmap, final BitmapCallback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(bitmap);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(bitmap);
                }
            });
        }
    }

    /** The bitmap scaled to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** The bitmap turned by degrees clockwise. */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The media store's content uri of the image file at path; null when the store has none. */
    public static Uri getImageContentUri(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The image file at path. */
    public static Bitmap getBitmap(Context context, String path) {
        return decodeBitmap(context, path, 0, 0);
    }

    /**
     * The image file at path, sampled down so that it is not much larger than reqWidth x
     * reqHeight (no limit when they are 0); null when it can't be read.
     */
    public static Bitmap decodeBitmap(Context context, String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            if (reqWidth > 0 && reqHeight > 0) {
                while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the app's file folder (StorageUtils.getFileDir),
     * lowering the quality from 100 in steps of 10, not below minQuality, until it fits maxBytes.
     * Returns whether the file was written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, int minQuality, long maxBytes) {
        if (context == null || bitmap == null || fileName == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality - 10 >= Math.max(minQuality, 0)) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = new File(StorageUtils.getFileDir(context));
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, fileName));
            out.writeTo(fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

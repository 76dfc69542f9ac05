package com.oblatia.seeyoubaby.imagepicker.internal.utils;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Sizes of picked media: bytes as megabytes, a picture's pixel size. */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** The size in MB, one decimal (1.5 for 1,572,864 bytes). */
    public static float getSizeInMb(long sizeInBytes) {
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String text = df.format((float) sizeInBytes / 1024 / 1024);
        return Float.valueOf(text);
    }

    /** The size in MB shown to the user for a limit given in bytes. */
    public static float toDisplaySize(long sizeInBytes) {
        return getSizeInMb(sizeInBytes);
    }

    /** The picture's width and height in pixels, read from its bounds alone; 0 x 0 when it can't be read. */
    public static Point getImageSize(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            return new Point(0, 0);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}

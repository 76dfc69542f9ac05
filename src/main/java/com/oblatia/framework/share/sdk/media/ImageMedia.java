package com.oblatia.framework.share.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.oblatia.framework.share.sdk.utils.FileUtils;
import com.oblatia.framework.share.sdk.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An image to share: a web url, a local file or a bitmap. Platforms ask for it as bytes, as a
 * thumbnail or as a local file (a bitmap or a web image is written to the share cache first).
 */
public class ImageMedia extends ShareMediaObject {

    private static final int THUMB_SIZE = 150;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private final Context context;
    private File file;
    private Bitmap bitmap;

    public ImageMedia(Context context, String url) {
        this.context = context;
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            this.file = new File(url);
        } else {
            this.url = url;
        }
    }

    public ImageMedia(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public ImageMedia(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFile() {
        return file != null;
    }

    public File asFile() {
        return file;
    }

    /** The image as a local file; a bitmap or a web image is saved to the share cache first. */
    public File getLocalFile() {
        if (file != null) {
            return file;
        }
        if (isUrlMedia()) {
            File cached = new File(ImageUtils.getCachePath(url));
            if (!cached.exists()) {
                ImageUtils.loadBitmap(url, 0, 0);
            }
            return cached.exists() ? cached : null;
        }
        if (bitmap != null && context != null) {
            File out = new File(context.getCacheDir(), "share_" + System.identityHashCode(bitmap) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                file = out;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /** The image's bytes (JPEG for a bitmap), or null when it can't be read. */
    public byte[] toBytes() {
        if (file != null) {
            return FileUtils.readBytes(file);
        }
        Bitmap bmp = bitmap != null ? bitmap : (isUrlMedia() ? ImageUtils.loadBitmap(url, 0, 0) : null);
        if (bmp == null) {
            return null;
        }
        return ImageUtils.bitmapToBytes(bmp, Bitmap.CompressFormat.JPEG, Integer.MAX_VALUE);
    }

    /** A small JPEG of the image for a share card's thumbnail. */
    public byte[] toThumbBytes() {
        Bitmap bmp;
        if (bitmap != null) {
            bmp = bitmap;
        } else if (file != null) {
            bmp = ImageUtils.loadBitmap(file.getAbsolutePath(), THUMB_SIZE, THUMB_SIZE);
        } else {
            bmp = ImageUtils.loadBitmap(url, THUMB_SIZE, THUMB_SIZE);
        }
        if (bmp == null) {
            return null;
        }
        float scale = (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        return ImageUtils.bitmapToBytes(thumb, Bitmap.CompressFormat.JPEG, THUMB_MAX_BYTES);
    }
}

/*
 * Scales a bitmap so it fully covers a fixed width and height, then cuts off the overflow, always
 * keeping the horizontal middle and keeping the top, middle or bottom of the image vertically. The
 * crop size comes from the constructor, not from the size Glide requests, and a zero width or
 * height means the source's own. equals, hashCode and the disk cache key all cover width, height
 * and cropType.
 */
package com.oblatia.seeyoubaby.common.widget.glide.tranformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class CropTransformation extends BaseBitmapTransform {
    private int width;
    private int height;

    private CropType cropType = CropType.CENTER;

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    public CropTransformation(int width, int height) {
        this(width, height, CropType.CENTER);
    }

    @Override
    protected Bitmap transform(@NonNull Context context,
                               @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int targetWidth = (width == 0) ? toTransform.getWidth() : width;
        int targetHeight = (height == 0) ? toTransform.getHeight() : height;
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(targetWidth, targetHeight, config);
        bitmap.setHasAlpha(true);

        float scaleX = (float) targetWidth / toTransform.getWidth();
        float scaleY = (float) targetHeight / toTransform.getHeight();
        // The larger factor makes the scaled image cover both target sides. Example: a 200x100
        // source into 100x100 gives scaleX 0.5, scaleY 1.0 and scale 1.0, so it is scaled to
        // 200x100 with left = (100 - 200) / 2 = -50, and 50 pixels are cut from each side.
        float scale = Math.max(scaleX, scaleY);
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (targetWidth - scaledWidth) / 2;
        float top = computeOffset(scaledHeight, targetHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Canvas canvas = new Canvas(bitmap);
        // A null source rect draws the whole bitmap stretched into targetRect; whatever falls
        // outside the canvas is clipped away.
        canvas.drawBitmap(toTransform, null, targetRect, null);

        return bitmap;
    }

    /**
     * Returns the top edge of the scaled image, which is zero or negative once the image
     * overflows. Example: scaledHeight 300 in height 100 gives TOP 0, CENTER -100 and BOTTOM -200,
     * which show rows 0-100, 100-200 or 200-300 of the scaled image. The height parameter hides
     * the field of the same name.
     */
    private float computeOffset(float scaledHeight, int height) {
        float offset = 0.0f;
        switch (cropType) {
            case TOP:
                offset = 0;
                break;
            case CENTER:
                offset = (height - scaledHeight) / 2;
                break;
            case BOTTOM:
                offset = (height - scaledHeight);
                break;
        }
        return offset;
    }

    @Override
    public String toString() {
        return "CropTransformation(" + "width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropTransformation) {
            CropTransformation other = (CropTransformation) o;
            return other.width == width
                    && other.height == height
                    && other.cropType == cropType;
        }
        return false;

    }

    @Override
    public int hashCode() {
        // Weights width, height and the cropType ordinal differently so that different settings
        // tend to get different values; equals settles any collision.
        return ID.hashCode() + width * 100000 + height * 1000 + cropType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The digest joins ID, width, height and cropType with separators, so each combination gets its own key.
        messageDigest.update((ID + width + "," + height + "," + cropType).getBytes(CHARSET));
    }

    private static final String ID = "com.oblatia.seeyoubaby.common.glide.tranformation.CropTransformation.1";
    private static final int VERSION = 1;

    public enum CropType {
        TOP, CENTER, BOTTOM
    }
}

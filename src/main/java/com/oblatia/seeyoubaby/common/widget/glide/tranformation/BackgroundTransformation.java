/*
 * Makes a blurred background bitmap. The picture is shrunk by the sampling factor, box-blurred in
 * place in two passes, and then scaled up to cover the whole target, centred and cropped. The
 * shrunk copy is drawn into a bitmap taken from Glide's pool and then recycled. equals, hashCode
 * and the disk cache key all depend on radius and sampling, so results with different settings are
 * cached apart.
 */
package com.oblatia.seeyoubaby.common.widget.glide.tranformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * A blurred page background from a picture: the picture is shrunk by the sampling factor, blurred
 * with a box of the given radius, and drawn back over the whole target, cut to fill it (as
 * CropTransformation's CENTER). new BackgroundTransformation(1, 100): radius 1, a hundredth of the size.
 */
public class BackgroundTransformation extends BaseBitmapTransform {

    /**
     * Part of the hash and the disk cache key; if it changed, earlier cached outputs would no
     * longer match.
     */
    private static final String ID = "com.oblatia.seeyoubaby.common.glide.tranformation.BackgroundTransformation.1";

    private final int radius;
    private final int sampling;

    public BackgroundTransformation(int radius, int sampling) {
        this.radius = radius;
        // Clamped to at least 1, so the divisions below never divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // Each side keeps at least one pixel: a 250 by 100 picture with sampling 100 becomes 2 by
        // 1.
        int smallWidth = Math.max(1, toTransform.getWidth() / sampling);
        int smallHeight = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, smallWidth, smallHeight, true);
        // createScaledBitmap returns the source itself when the size does not change (sampling 1).
        // A copy is made so the blur and the recycle below do not touch the input bitmap.
        if (small == toTransform) {
            small = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        }
        boxBlur(small, radius);

        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Uses the larger factor so the picture covers the target. For a 2 by 1 source and a 100
        // by 100 target, scale is max(50, 100) = 100, so it is drawn 200 by 100 with left at -50
        // and top at 0, and the sides are cut off.
        float scale = Math.max((float) outWidth / smallWidth, (float) outHeight / smallHeight);
        float left = (outWidth - smallWidth * scale) / 2;
        float top = (outHeight - smallHeight * scale) / 2;
        new Canvas(bitmap).drawBitmap(small, null,
                new RectF(left, top, left + smallWidth * scale, top + smallHeight * scale), new Paint(Paint.FILTER_BITMAP_FLAG));
        // The small bitmap belongs only to this method, so it is freed once drawn.
        small.recycle();
        return bitmap;
    }

    /** Averages each pixel's channels over the (2 radius + 1) pixels around it, across then down. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        // A radius of 0 or less leaves the pixels as they are.
        if (radius <= 0) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        // The first pass blurs along rows: steps of 1 inside a line, and each line starts width
        // pixels further on. The result goes into out.
        blurLines(pixels, out, width, height, 1, width, radius);
        // The second pass blurs down columns, reading out and writing back into pixels, so pixels
        // holds the final result.
        blurLines(out, pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the line ends, so edge pixels average fewer values: with
                // radius 1, pixel 0 averages only 2.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int c = in[base + j * step];
                    // An unsigned shift, so an alpha above 127 does not spread its sign bit.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Each channel average is rounded down by integer division.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two transformations are equal when radius and sampling match, which is the same pair
        // hashCode combines.
        return o instanceof BackgroundTransformation && ((BackgroundTransformation) o).radius == radius
                && ((BackgroundTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the decimal radius and sampling; radius 1 with sampling 100
        // adds "1100".
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}

/*
 * Decodes a bitmap from a resource or a file in two passes. A bounds-only first pass reads the
 * original size, and calculateInSampleSize turns it into a power-of-two inSampleSize. The full
 * decode then uses that sample size. scaleBitmap stretches the result to the exact requested size
 * when needed and recycles the intermediate bitmap it replaces.
 */
package com.oblatia.seeyoubaby.circle.controller;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {
    /**
     * The locals are swapped: "width" holds outHeight and is checked against reqHeight, and
     * "height" holds outWidth and is checked against reqWidth. For a 4000x3000 original with a
     * 512x384 request, the halves are 1500 and 2000, and size goes 1→2→4. It stops at 4 because
     * 1500/4=375 is not above 384, so the decoded bitmap is 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outHeight;   //原始图片的高、宽
        int height = options.outWidth;
        int size = 1;
        if (width > reqHeight || height > reqWidth) {
            int widthRadio = width / 2;
            int heightRadio = height / 2;
            while (widthRadio / size > reqHeight && heightRadio / size > reqWidth) {
                size *= 2;
            }
        }
        return size;
    }

    private static Bitmap scaleBitmap(Bitmap originBitmap, int reqWidth, int reqHeight, int sampleSize) {
        // Only the 1 sample size is odd, so a bitmap decoded at full size is always scaled to
        // exactly reqWidth x reqHeight, ignoring aspect ratio. A sampled bitmap is scaled only if
        // it is still larger than the request, and otherwise it is returned as is, possibly
        // smaller. The original is recycled only when a new bitmap was created.
        if (sampleSize % 2 != 0 || originBitmap.getWidth() > reqWidth || originBitmap.getHeight() > reqHeight) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, reqWidth, reqHeight, false);  //目标大小
            if (originBitmap != scaledBitmap) originBitmap.recycle();
            return scaledBitmap;  //返回缩放后的图片
        } else {
            return originBitmap;
        }
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //不去真正解析图片，只是获取图片的宽、高
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); //计算要缩放的比例
        options.inJustDecodeBounds = false;  //真正解析图片
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options); //解析得到缩放后的图片
        return scaleBitmap(bitmap, reqWidth, reqHeight, options.inSampleSize);
    }

    public static Bitmap decodeSampledFile(String file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //不去真正解析图片，只是获取图片的宽、高
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);  //此时返回的bitmap为null
        // The sample size is computed against a fixed 512x384, not reqWidth/reqHeight; the
        // requested size applies only in the final scaleBitmap step.
        options.inSampleSize = calculateInSampleSize(options, 512, 384); //计算要缩放的比例
        options.inJustDecodeBounds = false;  //真正解析图片
        bitmap = BitmapFactory.decodeFile(file, options); //解析得到缩放后的图片
        return scaleBitmap(bitmap, reqWidth, reqHeight, options.inSampleSize);
    }
}

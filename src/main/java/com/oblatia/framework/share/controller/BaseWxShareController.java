/*
 * Supplies Wx-type share controllers with resource images whose transparency is flattened onto
 * white. createResourceMedia decodes a drawable resource, passes it through fadeBitmap and wraps
 * the result in an ImageMedia. fadeBitmap visits every pixel, and fadeColor with fadeChannel mixes
 * each channel toward 255 by the pixel's missing alpha, so every output pixel is opaque.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.media.ImageMedia;

public abstract class BaseWxShareController extends DefaultShareController {

    public BaseWxShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }


    @Override
    protected ImageMedia createResourceMedia(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new ImageMedia(context, fadeBitmap(bitmap));
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with every pixel opaque, because Color.rgb
     * sets alpha to 255. A null input, such as a resource that failed to decode, returns null. The
     * source bitmap is not modified.
     */
    public static Bitmap fadeBitmap(Bitmap srcBitmap) {
        if (srcBitmap == null) return null;

        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();

        int[] dstColors = new int[w * h];

        int index = 0;
        int colorValue;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                colorValue = srcBitmap.getPixel(x, y);
                int newColor = fadeColor(colorValue);
                dstColors[index++] = newColor;
            }
        }
        srcBitmap = Bitmap.createBitmap(dstColors, w, h, Bitmap.Config.ARGB_8888);
        return srcBitmap;
    }

    // blends the color onto a white background according to its alpha
    private static int fadeColor(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int alpha = a;
        r = fadeChannel(r, alpha);
        g = fadeChannel(g, alpha);
        b = fadeChannel(b, alpha);
        return Color.rgb(r, g, b);
    }

    private static int fadeChannel(int c, int alpha) {
        // Mixes channel c with white, weighted by alpha/255, using integer division. For c=100 and
        // alpha=200 this gives 55 + 20000/255 = 55 + 78 = 133. Alpha 0 gives 255, which is white,
        // and alpha 255 leaves c as it is.
        int newColor = 255 - alpha + (c * alpha / 255);

        if (newColor > 255) {
            newColor = 255;
        }
        return newColor;
    }
}

/*
 * Prepares local images for sharing by flattening transparency onto white. processLocalImage
 * decodes a drawable resource, passes it through toOpaqueBitmap and wraps the result in a
 * QuavolixImage. toOpaqueBitmap reads every pixel, blends each colour channel with white according
 * to its alpha, and builds a new fully opaque ARGB_8888 bitmap from the results.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.media.QuavolixImage;

public abstract class ShareWxController extends ShareWithoutEidtViewController {


    public ShareWxController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    /**
     * 把图片的透明区域叠加上白色，成为不透明的图片
     *
     * @param resId 本地图片资源id
     */
    @Override
    protected QuavolixImage processLocalImage(int resId) {
        // decodeResource returns null when the resource cannot be decoded, and toOpaqueBitmap
        // passes that null straight through.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        bitmap = toOpaqueBitmap(bitmap);
        return new QuavolixImage(activity, bitmap);
    }

    /**
     * 使bitmap变为不透明的
     *
     * @param argb8888 argb8888格式的bitmap
     */
    public static Bitmap toOpaqueBitmap(Bitmap argb8888) {
        if (argb8888 == null) return null;
        int w = argb8888.getWidth();
        int h = argb8888.getHeight();
        int idx = 0;
        // Pixels are stored row by row, so pixel (x, y) lands at index y * w + x, which is the
        // layout createBitmap expects with a row stride of w.
        int[] pixColor = new int[w * h];
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int color = argb8888.getPixel(x, y);
                int newColor = blendPixelWithWhite(color);
                pixColor[idx++] = newColor;
            }
        }
        // The source bitmap is left untouched and a new bitmap is returned.
        return Bitmap.createBitmap(pixColor, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int blendPixelWithWhite(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int newR = blendChannel(r, a);
        int newG = blendChannel(g, a);
        int newB = blendChannel(b, a);
        // Color.rgb sets alpha to 255, so the result is opaque whatever the input alpha was.
        return Color.rgb(newR, newG, newB);
    }

    private static int blendChannel(int rgbChannel, int a) {
        // Blends the channel over white: the channel scaled by a/255 plus the white share 255 - a.
        // For r = 100 and a = 128, 12800 / 255 gives 50 by integer division, plus 127 gives 177.
        // With a = 0 the result is 255 (white), and with a = 255 the channel is kept as is.
        int newRgbChannel = rgbChannel * a / 255 + (255 - a);
        newRgbChannel = newRgbChannel > 255 ? 255 : newRgbChannel;
        return newRgbChannel;
    }
}

/*
 * Gives screen, unit, keyboard and device-model helpers under several names, each passing straight
 * to DensityUtil. drawableToBitmap is the only method with logic of its own.
 */
package com.oblatia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Screen and unit helpers under the name the shop and news parts use; the work is DensityUtil's.
 */
public class DisplayUtils {

    /**
     * The four dp methods here give the same result, all from DensityUtil.dip2px.
     */
    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    public static String getModel() {
        return DensityUtil.getModel();
    }

    public static void showKeyboard(Context context, View view) {
        DensityUtil.showSoftKeyboard(context, view);
    }

    /**
     * Both keyboard checks give DensityUtil.isSoftInputShowing's answer.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        return DensityUtil.isSoftInputShowing(activity);
    }

    public static boolean isKeyboardShown(Activity activity) {
        return DensityUtil.isSoftInputShowing(activity);
    }

    /** Draws the drawable into a new bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as it is, not copied, so changing or recycling
        // the result also affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a plain color, report -1; max turns that into
        // 1, so a ColorDrawable gives a 1x1 bitmap of its color.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints only inside the bounds, so they must match the bitmap; the drawable keeps
        // these bounds after the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}

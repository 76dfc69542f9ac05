package com.oblatia.ecobase.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The backgrounds of the channel tabs, drawn as bitmaps: a left-to-right gradient (the active tab)
 * and a top-to-bottom gradient (the open channel list's shade), with rounded top corners of the
 * given size (only the top left one unless bothCorners). One color fills plainly.
 */
public class GradientBitmapUtils {

    public static Bitmap createGradientBitmap(int[] colors, int cornerSize, boolean bothCorners) {
        return create(colors, cornerSize, bothCorners, false);
    }

    public static Bitmap createBottomGradientBitmap(int[] colors, int cornerSize, boolean bothCorners) {
        return create(colors, cornerSize, bothCorners, true);
    }

    private static Bitmap create(int[] colors, int cornerSize, boolean bothCorners, boolean vertical) {
        int corner = Math.max(cornerSize, 1);
        int width = corner * 4;
        int height = corner * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] shades = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, vertical ? 0 : width, vertical ? height : 0, shades, null,
                Shader.TileMode.CLAMP));
        float r = corner;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{r, r, bothCorners ? r : 0, bothCorners ? r : 0, 0, 0, 0, 0}, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    /** Shows the frame animation (an animation-list drawable) in the view and starts it. */
    public static void playFrames(ImageView view, int framesRes) {
        if (view == null) {
            return;
        }
        view.setImageResource(framesRes);
        if (view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).start();
        }
    }

    /** Stops the frame animation the view shows, if any. */
    public static void stopFrames(ImageView view) {
        if (view != null && view.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getDrawable()).stop();
        }
    }
}

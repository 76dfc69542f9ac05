/*
 * Blurs bitmaps, optionally shrinking them first, with RenderScript's intrinsic blur on API 17 and
 * later and with FastBlurUtil otherwise. blurInto runs the blur on a TaskManager worker, then
 * posts to mainHandler to set the result on an ImageView with a 300 ms fade-in. The shorter
 * overloads fill in scale 1 and radius 20.
 */
package com.oblatia.pregnancy.ybbtools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.oblatia.app.common.util.FastBlurUtil;
import com.oblatia.sdk.common.task.TaskManager;

import java.lang.ref.WeakReference;

/**
 * Bitmap 模糊
 *
 */
public class BitmapBlurUtil {

    //默认倍数为1, 就是图片不做缩小
    private static final float DEFAULT_SCALE = 1f;
    //默认模糊范围为20
    private static final int DEFAULT_RADIUS = 20;

    /**
     * Bound to the looper of the thread that loads this class; blurInto relies on that being the
     * main thread, since the posted code touches the view.
     */
    private static Handler mainHandler = new Handler();

    //Bitmap 模糊
    public static Bitmap blur(Context context, Bitmap source) {
        return blur(context, source, DEFAULT_SCALE, DEFAULT_RADIUS);
    }

    public static Bitmap blur(Context context, Bitmap source, float scale) {
        return blur(context, source, scale, DEFAULT_RADIUS);
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        return blur(context, source, DEFAULT_SCALE, radius);
    }

    /**
     * A scale below 1 shrinks the image first: 0.25 turns 400x300 into 100x75, which makes the
     * blur cheaper. A scale of 1 or more blurs at full size. On API 17 and later the caller's
     * source is recycled, so it must not be used after this call.
     */
    public static Bitmap blur(Context context, Bitmap source, float scale, int radius) {

        Bitmap blurSrc = source;

        if (scale < DEFAULT_SCALE) {
            int newWidth = Math.round((float) source.getWidth() * scale);
            int newHeight = Math.round((float) source.getHeight() * scale);

            blurSrc = Bitmap.createScaledBitmap(source, newWidth, newHeight, false);
        }

        Bitmap blurBitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Use Android Native Api
            blurBitmap = Bitmap.createBitmap(blurSrc);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur mBlurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation allIn = Allocation.createFromBitmap(rs, blurSrc);
            Allocation allOut = Allocation.createFromBitmap(rs, blurBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25 and throws outside that
            // range; the default of 20 fits.
            mBlurScript.setRadius(radius);
            mBlurScript.setInput(allIn);
            mBlurScript.forEach(allOut);
            // Copies the script output into blurBitmap before the RenderScript context is
            // destroyed.
            allOut.copyTo(blurBitmap);
            rs.destroy();

            source.recycle();
        } else {
            blurBitmap = FastBlurUtil.blur(blurSrc, radius);
        }

        return blurBitmap;
    }

    /**
     * Returns at once if source or context is null; otherwise the result arrives later. The
     * context is held weakly, so if it is collected before the blur starts or before the result is
     * posted, nothing is set.
     */
    public static void blurInto(Context context, ImageView imageView, Bitmap source, float scale, int radius) {

        if (source == null || context == null) {
            //入参为空
            return;
        }

        //模糊后图片
        final Bitmap[] blurBitmap = {null};

        final WeakReference<Context> contextRef = new WeakReference<>(context);

        //异步处理图片模糊
        TaskManager.getInstance().submit("blurBitmap", "BitmapBlurUtil", new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() == null) {
                    //上下文为空
                    return;
                }
                // Runs on the worker thread; the one-element array carries the result into the
                // main-thread runnable.
                blurBitmap[0] = blur(contextRef.get(), source, scale, radius);
                //主线程操作视图
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView == null || contextRef.get() == null) {
                            //图片框或上下文为空
                            return;
                        }
                        imageView.setImageBitmap(blurBitmap[0]);
                        // Fades the new image in from transparent over 300 ms, slowing toward the
                        // end.
                        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setInterpolator(new DecelerateInterpolator());
                        imageView.startAnimation(alphaAnimation);
                    }
                });

            }
        });

    }

    public static void blurInto(Context context, ImageView imageView, Bitmap source) {
        blurInto(context, imageView, source, DEFAULT_SCALE, DEFAULT_RADIUS);
    }

    public static void blurInto(Context context, ImageView imageView, Bitmap source, float scale) {
        blurInto(context, imageView, source, scale, DEFAULT_RADIUS);
    }

    public static void blurInto(Context context, ImageView imageView, Bitmap source, int radius) {
        blurInto(context, imageView, source, DEFAULT_SCALE, radius);
    }


}

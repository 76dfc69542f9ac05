/*
 * Turns on-screen views into bitmaps and saves them. captureView renders a view onto a new bitmap;
 * captureScreen and captureWindow copy the decor view's drawing cache, crop off the area above the
 * visible display frame, and hand the crop to BitmapUtil.handleBitmap. createTextImage places a
 * captured bitmap under a text caption on a fixed-width canvas, and saveCompressed writes a bitmap
 * as JPEG on a TaskManager thread, runs MediaScanner on it and reports back on the main thread.
 * The methods share no fields, so they can be called in any order.
 */
package com.oblatia.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 截图
 */
public class ScreenShot {

    /**
     * 获取View的截图
     */
    public static Bitmap captureView(View view, View notVisibleView) {
        // Returns null for a null view and for any exception, such as a zero or negative height
        // after subtraction, which Bitmap.createBitmap rejects.
        if (view == null) {
            return null;
        }
        try {
            int viewHeight = view.getHeight();
            int notVisibleHeight = (null == notVisibleView ? 0 : notVisibleView.getHeight());
            // The bitmap is shortened by the hidden view's height while drawing still starts at
            // the top, so the bottom strip is cut off: a 2000 px view with a 200 px notVisibleView
            // gives an 1800 px bitmap.
            viewHeight -= notVisibleHeight;
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
            return returnedBitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 截图添加文字
     */
    public static Bitmap createTextImage(String txt, Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            // The target width is 375 dp rounded up to an even pixel count; where dpToPx gives
            // 1125, it becomes 1126.
            int maxWidth = DensityUtil.dpToPx(AppContext.getContext(), 375);
            if (maxWidth % 2 == 1) {
                maxWidth++;
            }
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            float scale = 1f;
            int targetHeight = bmpHeight;
            //缩放比例
            if (bmpWidth != maxWidth) {
                scale = maxWidth * 1.0f / bmpWidth;
                targetHeight = (int) (bmpHeight * scale);
            }
            Bitmap newBitmap = null;
            if (scale != 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
            } else {
                // When no scaling is needed, the caller's bitmap is drawn as is rather than a
                // scaled copy.
                newBitmap = bitmap;
            }

            if (newBitmap == null) return null;


            int paddingLRUnit = DensityUtil.dpToPx(AppContext.getContext(), 16);
            int paddingTB = DensityUtil.dpToPx(AppContext.getContext(), 50);
            int txtSize = DensityUtil.dpToPx(AppContext.getContext(), 18);
            // With padding p, the height is p on top, then paddingTB + p before the image, then
            // targetHeight, then p at the bottom. With p = 48 and paddingTB = 150 the canvas is
            // 1222 x 2295 and the image starts 246 px from the top.
            Bitmap result = Bitmap.createBitmap(maxWidth + 2 * paddingLRUnit, 3 * paddingLRUnit + targetHeight + paddingTB, Bitmap.Config.ARGB_8888);
            int color = SkinManager.getInstance().getColor(R.color.white);
            int textColor = SkinManager.getInstance().getColor(R.color.black_a);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(color);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(txtSize);
            // The caption wraps at maxWidth and has no height limit; it is drawn before the image,
            // so any text reaching below paddingTB + p is painted over by the image.
            StaticLayout sl = new StaticLayout(txt, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0,
                    false);
            // This shift applies to both the caption and the image, so the image lands at x = p
            // and y = paddingTB + 2p.
            canvas.translate(paddingLRUnit, paddingLRUnit);
            sl.draw(canvas);
            canvas.drawBitmap(newBitmap, 0, paddingTB + paddingLRUnit, null);
            return result;
        } catch (Exception e) {

        }
        // Reached after any exception during scaling or drawing.
        return null;
    }

    public static void saveCompressed(final Bitmap bmp, final String filename, final ImageUploadCallback callback) {
        // callback must be non-null: a null or recycled bitmap fails at once on the caller's
        // thread with a null cause, and onStart also runs on the caller's thread before the work
        // is queued.
        if (null == bmp || bmp.isRecycled()) {
            callback.onFail(null);
            return;
        }
        callback.onStart();
        TaskManager.getInstance().submit("screenShotCompress", new Runnable() {
            @Override
            public void run() {
                // 主线程回调
                final Handler handler = new Handler(Looper.getMainLooper());
                FileOutputStream out = null;
                try {
                    // An existing file with this name is deleted and recreated, so saves that use
                    // the same filename overwrite each other.
                    File file = new File(StorageUtils.getSaveDir(AppContext.getContext()), filename);
                    if (file.isFile()) {
                        file.delete();
                    }
                    file.createNewFile();
                    out = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    List<File> result = MediaScanner.with(AppContext.getContext()).load(file).get();
                    // Success needs at least one scanned file, and only the first is reported; a
                    // null or empty list reports onFail with no cause.
                    if (null != result && result.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result.get(0));
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(null);
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Exceptions go to onFail; like every other outcome after onStart, they reach
                    // the callback through the main-looper handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                } finally {
                    // Closing comes after the scan has returned and the result has been posted; a
                    // failure to close is only printed.
                    try {
                        if (null != out) {
                            out.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public static void captureScreen(final Activity activity, final BitmapUtil.BitmapCallback bitmapCallback) {
        // If an exception occurs before handleBitmap, it is only printed and bitmapCallback is
        // never called.
        try {
//  获取活动窗口的View
            final View view = activity.getWindow().getDecorView();
//设置是否可以进行绘图缓存
            view.setDrawingCacheEnabled(true);
//如果绘图缓存无法，强制构建绘图缓存
            view.buildDrawingCache();
            //设置绘图缓存质量
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
//返回这个缓存视图
            Bitmap b2 = view.getDrawingCache();
//Frame的顶部
            Rect outRect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            // The top of the visible display frame is the number of rows dropped from the top of
            // the cache.
            int height1 = outRect1.top;
//View的on屏幕宽度
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
//View的on屏幕高度
            int height = activity.getWindowManager().getDefaultDisplay().getHeight();
//去掉状态栏
            height = b2.getHeight() - height1;
            if ((height1 + height) > b2.getHeight()) {
                height = b2.getHeight() - height1 - 10;
            }
            // The crop starts at height1, or at 50 if height1 is negative, and the width is
            // clamped to the cache width; a 1080x2340 cache with height1 63 yields 1080x2277 from
            // row 63.
            b2 = Bitmap.createBitmap(b2, 0, height1 < 0 ? 50 : height1, width > b2.getWidth() ? b2.getWidth() : width, height);
            // Unlike captureWindow, this leaves drawing-cache enabled on the decor view.
            view.destroyDrawingCache();
            BitmapUtil
                    .handleBitmap(b2,
                            bitmapCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取窗口大屏截图
     */
    public static void captureWindow(final Activity activity, BitmapUtil.BitmapCallback bitmapCallback) {
        // Nothing is caught here: a null drawing cache, or a crop that runs past the cache, throws
        // to the caller.
        final View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect outRect1 = new Rect();
        view.getWindowVisibleDisplayFrame(outRect1);
        int height1 = outRect1.top;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Bitmap systembmp;
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        Rect outRect2 = new Rect();
        activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect2);
        int height2 = outRect2.height();
        // The crop takes the display width and the content view's height from the visible frame's
        // top; with top 63 and content height 2214 it copies rows 63 through 2276.
        systembmp = Bitmap.createBitmap(view.getDrawingCache(), 0, height1, width, height2);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        BitmapUtil.handleBitmap(systembmp, bitmapCallback);
    }
}

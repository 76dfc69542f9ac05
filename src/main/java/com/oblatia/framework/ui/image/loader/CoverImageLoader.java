package com.oblatia.framework.ui.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loader.ImageLoadCallbacks;

/**
 * Loads a cover picture (the notification's and the float player's) through the app's image
 * loader and hands it back as a bitmap of the set size, the picture inset by the set padding.
 */
public class CoverImageLoader {

    /** Size of the bitmap handed back, in pixels (0: the picture's own size), and its inset. */
    public static class ImageOptions {
        public int width;
        public int height;
        public float padding;
    }

    private static volatile CoverImageLoader instance;

    private final Context context;
    private ImageOptions options = new ImageOptions();

    private CoverImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CoverImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (CoverImageLoader.class) {
                if (instance == null) {
                    instance = new CoverImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void setOptions(ImageOptions options) {
        this.options = options != null ? options : new ImageOptions();
    }

    public void load(String url, final ImageLoadCallback callback) {
        final ImageOptions size = options;
        ImageLoader.getInstance().loadImage(context, url, new com.oblatia.sdk.common.image.ImageOptions(),
                new ImageLoadCallbacks.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String imageUrl, Object... extra) {
                        if (bitmap == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(fit(bitmap, size));
                        }
                    }

                    @Override
                    public void onFail(String imageUrl, Object... extra) {
                        callback.onFailure();
                    }
                });
    }

    /** The picture scaled into width x height less the padding on each side. */
    static Bitmap fit(Bitmap bitmap, ImageOptions size) {
        if (size.width <= 0 || size.height <= 0) {
            return bitmap;
        }
        Bitmap cover = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        RectF inner = new RectF(size.padding, size.padding, size.width - size.padding, size.height - size.padding);
        new Canvas(cover).drawBitmap(bitmap, null, inner, new Paint(Paint.FILTER_BITMAP_FLAG));
        return cover;
    }
}

/*
 * Declares the image-loading operations the picker relies on and leaves the loading library to an
 * implementation. Each load method targets an ImageView and takes either a Uri or a file path,
 * with variants for target size, placeholder, thumbnail and maximum size. isAvailable reports
 * whether the loader can be used.
 */
package com.oblatia.seeyoubaby.imagepicker.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载接口
 */
public interface ImageLoader {
    void load(Context context, int resW, int resH, ImageView imageView, Uri uri);
    void loadWithPlaceholder(Context context, int resW, Drawable placeholder, ImageView imageView, Uri uri);
    void loadWithDefault(Context context, Drawable placeholder, ImageView imageView, Uri uri);
    boolean isAvailable();
    /**
     * scaleType is a plain int, so its meaning is set by the implementation.
     */
    void loadFromPath(Context context, int resW, int resH, ImageView imageView, String path, int scaleType, Drawable placeholder);
    void loadThumbnail(Context context, int resW, int resH, ImageView imageView, Uri uri);
    void loadThumbnailWithPlaceholder(Context context, int resW, Drawable placeholder, ImageView imageView, Uri uri);
    void loadResized(Context context, int resW, int resH, ImageView imageView, Uri uri, int maxSize);
}

/*
 * Implements the picker's ImageLoader interface so that each load variant maps to one GlideUtil
 * static method, with its arguments reordered to put the ImageView second.
 */
package com.oblatia.seeyoubaby.imagepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.imagepicker.engine.ImageLoader;

/**
 * 图片选择器默认的图片加载实现，全部委托给 GlideUtil
 */
public class DefaultImageEngine implements ImageLoader {

    @Override
    public boolean isAvailable() {
        // Has no condition under which it reports itself unavailable.
        return true;
    }

    @Override
    public void loadWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Same arguments as loadThumbnailWithPlaceholder; the two differ only in which GlideUtil
        // method they call.
        GlideUtil.loadUriWithSize(context, imageView, resize, placeholder, uri);
    }

    @Override
    public void loadWithDefault(Context confext, Drawable drawable, ImageView imageView, Uri uri) {
        // No size is passed here; only the fallback drawable goes with the Uri.
        GlideUtil.loadUriWithDrawable(confext, imageView, drawable, uri);
    }

    @Override
    public void loadThumbnailWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        GlideUtil.loadUriWithSizeAndOption(context, imageView, resize, placeholder, uri);
    }

    @Override
    public void load(Context context, int width, int height, ImageView imageView, Uri uri) {
        GlideUtil.loadUriWithSizeFull(context, imageView, width, height, uri);
    }

    @Override
    public void loadResized(Context context, int resize, int height, ImageView imageView, Uri uri, int place) {
        // The place integer is passed through unchanged for GlideUtil to interpret.
        GlideUtil.loadUriWithSizeAndRes(context, imageView, resize, height, uri, place);
    }

    @Override
    public void loadFromPath(Context context, int resize, int height, ImageView imageView, String path, int sex, Drawable verifyDrawable) {
        // Only variant that takes a string path instead of a Uri; sex and verifyDrawable are
        // forwarded without being checked.
        GlideUtil.loadUrlWithSizeAndDrawable(context, imageView, resize, height, path, sex, verifyDrawable);
    }

    @Override
    public void loadThumbnail(Context context, int width, int height, ImageView imageView, Uri uri) {
        // Delegates to the same GlideUtil.loadUriWithSizeFull as load, so thumbnails get no separate loading
        // path.
        GlideUtil.loadUriWithSizeFull(context, imageView, width, height, uri);
    }

}

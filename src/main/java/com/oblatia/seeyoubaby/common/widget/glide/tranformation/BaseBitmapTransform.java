/*
 * Base for bitmap transformations: the final transform checks the requested size, turns Glide's
 * original-size marker into the source bitmap's own dimensions, passes the bitmap and the shared
 * BitmapPool to the subclass's abstract transform, and wraps the result in a Resource. Subclasses
 * must also supply equals, hashCode and updateDiskCacheKey, which Glide uses to key its memory and
 * disk caches.
 */
package com.oblatia.seeyoubaby.common.widget.glide.tranformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public abstract class BaseBitmapTransform implements Transformation<Bitmap> {

    @Override
    @NonNull
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                   int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL; it passes the check above and is
        // replaced here by the source width, and likewise for the height below.
        int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);

        final Resource<Bitmap> result;
        // When the subclass returns the input bitmap itself, the original resource is handed back;
        // otherwise the new bitmap gets a pool-backed resource so it can return to the pool when
        // released.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, pool);
        }

        return result;
    }

    protected abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                                        @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public abstract void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}

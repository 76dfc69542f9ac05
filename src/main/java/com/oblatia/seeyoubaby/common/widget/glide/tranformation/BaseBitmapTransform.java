package com.oblatia.seeyoubaby.common.widget.glide.tranformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.f;
import com.bumptech.glide.load.engine.a.e;
import com.bumptech.glide.load.engine.u;
import com.bumptech.glide.load.i;
import com.bumptech.glide.util.l;

import java.security.MessageDigest;

/**
 * Subclasses supply only transform(); size handling and wrapping of the result are done here.
 */
public abstract class BaseBitmapTransform implements i<Bitmap> {

    @Override
    @NonNull
    public final u<Bitmap> a(@NonNull Context context, @NonNull u<Bitmap> resource,
                                   int outWidth, int outHeight) {
        if (!l.a(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        e pool = f.b(context).b();
        Bitmap toTransform = resource.d();
        // Integer.MIN_VALUE for a side means the source bitmap's own size.
        int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);

        final u<Bitmap> result;
        // When transform() hands back the source bitmap itself, the original resource is returned
        // unchanged; any other bitmap is wrapped together with the pool.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = com.bumptech.glide.load.resource.bitmap.f.a(transformed, pool);
        }

        return result;
    }

    protected abstract Bitmap transform(@NonNull Context context, @NonNull e pool,
                                        @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public abstract void a(@NonNull MessageDigest messageDigest);

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}

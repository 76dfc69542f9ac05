/*
 * Wraps each loaded Bitmap in a BitmapDrawable and hands it to setDrawable, which puts it on the
 * view's background.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class BitmapViewTarget extends ViewDrawableTarget<Bitmap> {

    public BitmapViewTarget(View view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        setDrawable(new BitmapDrawable(a.getResources(), bitmap));
    }
}

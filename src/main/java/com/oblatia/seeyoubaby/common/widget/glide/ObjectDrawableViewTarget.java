/*
 * Raw-typed ViewDrawableTarget that casts each loaded resource to Drawable and sends it through
 * the overridable setDrawableResource to the view background; a non-Drawable resource throws
 * ClassCastException.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ObjectDrawableViewTarget extends ViewDrawableTarget {

    @Override
    protected void setResource(Object resource) {
        setDrawableResource((Drawable) resource);
    }

    public ObjectDrawableViewTarget(View view) {
        super(view);
    }



    protected void setDrawableResource(Drawable drawable){
        setDrawable(drawable);
    }
}

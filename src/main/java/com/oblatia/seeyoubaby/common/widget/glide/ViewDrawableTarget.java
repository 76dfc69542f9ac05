package com.oblatia.seeyoubaby.common.widget.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Target that shows loaded images as the view's background, so it works on any View, not only on
 * ImageView.
 */
public abstract class ViewDrawableTarget<Z> extends com.bumptech.glide.d.a.f<View, Z> implements com.bumptech.glide.d.b.f.a_2 {

    public ViewDrawableTarget(View view) {
        super(view);
    }

    /**
     * Placeholder and error drawables go through setDrawable too, so they replace the background
     * the same way a loaded image does.
     */
    @Override
    public void c(@Nullable Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    protected void d(@Nullable Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public void a(Z resource, com.bumptech.glide.d.b.f<? super Z> transition) {
        // With no transition, or when the transition declines to run, the resource is set
        // directly; otherwise the transition sets it.
        if (transition == null || !transition.a(resource, this)) {
            setResource(resource);
        }
    }

    @Override
    public void a_(Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public Drawable b() {
        // The transition reads the current background as its starting drawable.
        return a.getBackground();
    }

    protected void setDrawable(Drawable drawable) {
        a.setBackground(drawable);
    }

    protected abstract void setResource(Z resource);
}

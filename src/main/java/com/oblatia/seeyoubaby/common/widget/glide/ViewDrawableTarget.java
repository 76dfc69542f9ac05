/*
 * Glide target that shows a request on a View's background: the loading, failed and cleared
 * callbacks each pass their drawable to setDrawable, so a null one removes the background. A
 * loaded resource goes first to the transition, which reads and replaces the background through
 * this Transition.ViewAdapter.
 */
package com.oblatia.seeyoubaby.common.widget.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ViewDrawableTarget<Z> extends com.bumptech.glide.request.target.CustomViewTarget<View, Z> implements com.bumptech.glide.request.transition.Transition.ViewAdapter {

    public ViewDrawableTarget(View view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        // With no transition, or when transition returns false, the subclass's setResource must
        // show the resource itself.
        if (transition == null || !transition.transition(resource, this)) {
            setResource(resource);
        }
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable drawable) {
        setDrawable(drawable);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    public void setDrawable(Drawable drawable) {
        view.setBackground(drawable);
    }

    protected abstract void setResource(Z resource);
}

/*
 * Stand-in for an interface of the app's Fresco fork (not in any served Fresco): supplies the
 * drawable to show for a placeholder, retry, failure, background or progress resource id, or null
 * to keep the resource. The app's painter (DefaultPainterConfigurer) consults it when it sets
 * those images on a hierarchy.
 */
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Drawable;

public interface FrescoPainterDraweeInterceptor {
    Drawable onSetPlaceholderImage(int resId);

    Drawable onSetRetryImage(int resId);

    Drawable onSetFailureImage(int resId);

    Drawable onSetBackground(int resId);

    Drawable onSetProgressBarImage(int resId);
}

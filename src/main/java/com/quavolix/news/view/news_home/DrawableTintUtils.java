/*
 * Static helpers that tint a drawable through DrawableCompat, either with a ColorStateList or with
 * one color. Callers must use the returned wrapped drawable in place of the one they passed in.
 * mutate() is called first, so the tint does not reach other drawables that share the same
 * constant state. A null input comes back as null.
 */
package com.quavolix.news.view.news_home;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {

    public static Drawable tintDrawableWithList(Drawable drawable, ColorStateList colorStateList) {
        if (drawable != null) {
            final Drawable tintDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(tintDrawable, colorStateList);
            return tintDrawable;
        }
        return drawable;
    }

    public static Drawable tintDrawableWithColor(Drawable drawable, int color) {
        if (drawable != null) {
            final Drawable tintDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(tintDrawable, color);
            return tintDrawable;
        }
        return drawable;
    }

}

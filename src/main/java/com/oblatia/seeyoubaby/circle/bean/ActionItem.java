package com.oblatia.seeyoubaby.circle.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * List item for quick action item
 */
public class ActionItem {

    public CharSequence mTitle;
    public Drawable mDrawable;
    public boolean isLike;

    public ActionItem(Drawable drawable, CharSequence title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }

    public ActionItem(CharSequence title) {
        // A title-only item leaves mDrawable null, so renderers must allow for no icon.
        this.mDrawable = null;
        this.mTitle = title;
    }

    /**
     * Construct Action item
     *
     * @param drawableId Drawable Id of action item
     * @param titleId    String Id of action item
     */
    public ActionItem(Context context, int titleId, int drawableId) {
        // getText keeps any styling in the string resource, which is why the title is a
        // CharSequence, not a String.
        this.mTitle = context.getResources().getText(titleId);
        // Resources.getDrawable without a theme is the older single-argument form; the drawable is
        // loaded eagerly here.
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public void setItemTv(CharSequence title){
        this.mTitle = title;
    }
}

/*
 * Base clickable span that draws its text in one fixed color, with no underline and no shadow;
 * subclasses supply the click action.
 */
package com.oblatia.seeyoubaby.circle.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.R;

public abstract class ColorClickableSpan extends ClickableSpan implements View
        .OnClickListener {
    private int defaultColorRes = R.color.color_8290AF;

    private int color;

    public ColorClickableSpan() {
        // Reads the default color from the app-wide context at construction, so app resources must
        // be reachable by then.
        color = AppContext.getContext().getResources().getColor(defaultColorRes);
    }

    /**
     * Expects an already resolved color value, not a resource id.
     */
    public ColorClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs first, so the link styling it applies is then overridden: color replaced, underline
        // and shadow removed.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}

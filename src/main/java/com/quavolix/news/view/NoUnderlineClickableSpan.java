/*
 * Base for clickable text spans that keep ClickableSpan's link styling except the underline;
 * subclasses supply onClick.
 */
package com.quavolix.news.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    /**
     * Makes the text without underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

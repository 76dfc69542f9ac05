/*
 * Base for clickable spans that keep the default link drawing but turn off the underline;
 * subclasses supply onClick.
 */
package com.oblatia.framework.ui.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class UnderlineFreeSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}

package com.quavolix.news.ui.news_home.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Text of a given size (in the given TypedValue unit) set in a line of larger text, centred on it:
 * textHeight and textBottom are the bounds of the surrounding text, whose middle the smaller text's
 * middle meets.
 */
public class CustomAbsoluteSizeSpan extends MetricAffectingSpan {
    private final int size;
    private final int textHeight;
    private final int textBottom;
    private final int unit;

    public CustomAbsoluteSizeSpan(int size, int textHeight, int textBottom, int unit) {
        this.size = size;
        this.textHeight = textHeight;
        this.textBottom = textBottom;
        this.unit = unit;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, Resources.getSystem().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float ownMiddle = (metrics.ascent + metrics.descent) / 2f;
        float lineMiddle = textBottom - textHeight / 2f;
        paint.baselineShift += (int) (lineMiddle - ownMiddle);
    }
}

/*
 * ImageSpan that draws its drawable vertically centred on the middle of the text, between ascent
 * and descent, rather than resting on the baseline, and adds a configurable extra width after the
 * image. setExtraWidth returns the span so calls can chain; it changes only the width reported by
 * getSize, not where the image is drawn.
 */
package com.quavolix.news.view.news_home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        final Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetrics metrics = paint.getFontMetrics();

        // Line bottom minus metrics.bottom gives the baseline; adding (ascent+descent)/2 moves to
        // the text's centre, and subtracting half the drawable height gives its top. Example:
        // bottom=100, metrics.bottom=10, ascent=-28, descent=8, drawable bottom=20 gives 90 - 10 -
        // 10 = 70.
        float transY = bottom - metrics.bottom + (metrics.ascent + metrics.descent) / 2 - b.getBounds().bottom/2;
        // A negative offset is clamped to zero, so the image is never placed above the canvas
        // origin.
        if(transY < 0){
            transY = 0;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The base class measures the drawable bounds and fills fm; the extra width only widens
        // the space the span takes up.
        final int size = super.getSize(paint, text, start, end, fm);

        return size + getExtraWidth();
    }

    private int extraWidth;

    public int getExtraWidth() {
        return extraWidth;
    }

    public CenteredImageSpan setExtraWidth(int extraWidth) {
        this.extraWidth = extraWidth;
        return this;
    }

}

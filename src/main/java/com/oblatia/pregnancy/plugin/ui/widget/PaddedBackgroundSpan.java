/*
 * Draws a span's text over a rounded colored box, with optional empty space on each side. getSize
 * measures the text and caches the box width for draw, so draw relies on getSize having run for
 * the same text.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class PaddedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor = 0;
    private int textColor = 0;
    private int textWidth;
    private int totalWidth;
    private float cornerRadius;
    private float horizontalPadding;

    public PaddedBackgroundSpan(Context context, int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
    }

    public PaddedBackgroundSpan(Context context, int backgroundColor, int textColor, int horizontalPadding) {
        this(context, backgroundColor, textColor);
        // Padding is taken as pixels, while the corner radius is converted from 2dp.
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // E.g. 40px of text with a 4px radius gives textWidth 48; padding 6 makes the span 60
        // wide. fm is left alone, so line height does not change.
        textWidth = (int) (paint.measureText(text, start, end) + cornerRadius * 2);
        totalWidth = (int) (textWidth + horizontalPadding * 2);
        return totalWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        // The box starts at x plus padding, spans textWidth and reaches half a radius past the
        // font's ascent and descent.
        RectF rectF = new RectF(x + horizontalPadding, paint.ascent() + y - cornerRadius / 2, horizontalPadding + x + textWidth, paint.descent() + y + cornerRadius / 2);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);


        paint.setColor(textColor);
        // Text starts one radius inside the box's left edge.
        canvas.drawText(text, start, end, x + cornerRadius + horizontalPadding, y, paint);


    }
}

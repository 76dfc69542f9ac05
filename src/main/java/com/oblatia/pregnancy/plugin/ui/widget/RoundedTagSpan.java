/*
 * Draws a span's text inside a rounded tag of fixed 17dp height, centered on the line. getSize
 * caches the tag width for draw, so draw relies on getSize having measured the same text. fm is
 * not changed, so line height stays the font's.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class RoundedTagSpan extends ReplacementSpan {
    private int backgroundColor = 0;
    private int textColor = 0;
    private int measuredWidth;
    private float tagHeight;
    private float cornerRadius;
    private float horizontalPadding;

    public RoundedTagSpan(Context context, int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start,
                       @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {

        // Text plus a 2dp radius and 2dp padding on each side: at density 3, 100px of text gives
        // 124.
        measuredWidth = (int) (paint.measureText(text, start, end) + cornerRadius * 2 + horizontalPadding * 2);
        return measuredWidth;

    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
                     @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // The text box height is the font's ascent-to-descent span plus 2px.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;

        // How far the text's center sits below the line's center: top 0, bottom 60, baseline 45,
        // ascent -28 and descent 8 give 35 - 30 = 5.
        int transY = (fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2;

        RectF rectF = new RectF(x, y + paint.ascent() - transY - cornerRadius,
                x + measuredWidth, y + paint.ascent() - transY - cornerRadius + tagHeight);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // The baseline is placed so the text box sits centered in the tag, (tagHeight -
        // textHeight)/2 below its top.
        paint.setColor(textColor);

        //居中
        canvas.drawText(text.toString(), start, end, x + cornerRadius + horizontalPadding, y + paint.ascent() - transY - cornerRadius + (tagHeight - textHeight) / 2 + textHeight - fm.descent, paint);

    }
}

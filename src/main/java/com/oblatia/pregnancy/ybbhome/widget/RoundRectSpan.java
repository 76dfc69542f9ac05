/*
 * Replacement span that draws a rounded background and its text together. getSize measures the
 * text, adds padding on each side and caches the result in textWidth. draw reads that cached value
 * to size the rectangle, so getSize must run first for the same text. The rectangle's height
 * follows the paint's font, unlike the fixed-height padded variant.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * 类描述：
 * 圆角背景的文字
 * <p/>
 * 整个background和文字一起在span中画完，而不是像原生 Background 一样，文字和背景颜色的 span是分开的
 */
public class RoundRectSpan extends ReplacementSpan {

    private int backgroundColor = 0;
    private int textColor = 0;
    private float marginStart;
    private float padding;
    private int textWidth;
    private int totalWidth;

    public RoundRectSpan(Context context, int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        //把2个单位的dip转换为对应像素值
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

    }

    public RoundRectSpan(Context context, int backgroundColor, int textColor, int marginStart) {
        this(context, backgroundColor, textColor);
        this.marginStart = marginStart;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Example: 40px of text with padding 4 gives textWidth 48; with marginStart 3 the span
        // reports 54.
        float textWidth = paint.measureText(charSequence, start, end);
        this.textWidth = (int) (textWidth + padding * 2);
        this.totalWidth = (int) (this.textWidth + marginStart * 2);
        return totalWidth;
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint
    ) {
        //paint是span的画笔信息
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // Vertically, the rectangle spans ascent to descent around baseline y, plus half the
        // padding above and below.
        RectF rect = new RectF(
                x + marginStart, // 左边位置
                y + paint.ascent() - padding / 2, // 顶部位置
                x + marginStart + textWidth,  //右边位置
                y + paint.descent() + padding / 2  //底部位置
        );
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(textColor);
        // Text starts one padding inside the rectangle and keeps the line's own baseline.
        canvas.drawText(text, start, end, x + padding + marginStart, y, paint);
    }
}

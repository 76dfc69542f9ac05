/*
 * Replacement span that draws its text over a rounded background of fixed height. getSize measures
 * the text, adds padding on both sides and caches the result. draw then reads that cached width,
 * so getSize must have run for the same text first. It centres the rectangle on the line and the
 * text inside the rectangle.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * 类描述：
 * 带内边距、固定高度的圆角背景文字
 */
public class PaddedRoundRectSpan extends ReplacementSpan {

    private int backgroundColor = 0;
    private int textColor = 0;
    private float marginStart;
    /**
     * Raw pixels taken from the four-argument constructor, with no dip conversion; it is added on
     * both sides of the span.
     */
    private float padding;
    private float innerPadding;
    /**
     * Background width cached by getSize for draw; totalWidth is the same plus both margins.
     */
    private int textWidth;
    private int totalWidth;
    private float height;

    /**
     * @param context         上下文
     * @param backgroundColor 标签背景颜色
     * @param textColor       标签中文字颜色
     */
    public PaddedRoundRectSpan(Context context, int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // The rectangle height is fixed at 17dp whatever the text size, and getSize leaves
        // fontMetricsInt untouched, so the line height is not changed to fit it.
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());
        //上下左右边距
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        this.innerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

    }

    public PaddedRoundRectSpan(Context context, int backgroundColor, int textColor, int marginStart) {
        this(context, backgroundColor, textColor);
        this.marginStart = marginStart;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Example: text measuring 40px at density 2 gives padding 4 and innerPadding 4, so
        // textWidth = 40+8+8 = 56; with marginStart 3, totalWidth = 62.
        float textWidth = paint.measureText(charSequence, start, end);
        //总长 = 文字长+内边距+整体边距
        this.textWidth = (int) (textWidth + padding * 2 + innerPadding * 2);
        this.totalWidth = (int) (this.textWidth + marginStart * 2);
        return totalWidth;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
            CharSequence text, @IntRange(
            from = 0
    ) int start,
            @IntRange(
                    from = 0
            ) int end,
            float x,
            int top, int y,
            int bottom,
            @NonNull Paint paint
    ) {
        //paint是span的画笔信息

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // f.descent和f.ascent能够让字体居中起来
        //y是基线,+ padding: 用于整体偏移，向下为正
        int fix = (y + y + fm.descent + fm.ascent) / 2 - (top + bottom) / 2;
        // Continuing the example with padding 4: translateY = 30-24-1-4 = 1, the rectangle's top
        // edge.
        float translateY = y + paint.ascent() - fix - padding;

        //x,y ——起始点位置
        RectF rect = new RectF(
                x + marginStart,
                translateY, //顶部位置
                x + marginStart + textWidth,  //span长度+外侧边距
                translateY + height  //底部位置
        );
        //画背景
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, padding, padding, paint);
        //画文字颜色
        paint.setColor(textColor);
        // Text box height plus 2px, e.g. 6-(-24)+2 = 32.
        int TextHight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
        //使文字在矩形背景中垂直居中
        float fixY = (translateY + (height - TextHight) / 2) + TextHight - fm.descent;
        canvas.drawText(text.toString(), start, end, x + padding + innerPadding + marginStart, fixY, paint);
    }
}

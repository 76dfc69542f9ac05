/*
 * Draws a span of text as a label: a rounded rectangle in the background color with the text in
 * the text color on top, centered on the line. getSize stores the measured width in spanWidth, and
 * draw reuses it for the box, so getSize must run first. The box is a fixed 17dp high, and the
 * metrics passed to getSize are left unchanged, so the label never changes the line height.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class RoundRectTagSpan extends ReplacementSpan {
	private  int backgroundColor;
	private  int textColor;
	private  float rectHeight;
	private   float cornerRadius;
	private   float paddingX;
	private int spanWidth;
	
    public RoundRectTagSpan(Context context,int backgroundColor,int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        rectHeight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources().getDisplayMetrics());
        cornerRadius=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
        paddingX=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // Width is the text width plus one corner radius and one padding on each side. At density
        // 2, a 40px text gives 40+4+4+4+4=56px, truncated to an int.
        spanWidth=(int) (paint.measureText(text, start, end)+2*cornerRadius+2*paddingX);
        return spanWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt metricsInt=paint.getFontMetricsInt();
        /**
         * 将背景和文字的中点对齐
         */
        int wordOffset = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - (bottom + top) / 2;
        // wordOffset is how far the text midpoint sits below the line midpoint. For example, y=40,
        // ascent=-30, descent=8, top=0 and bottom=50 give 29-25=4. The box top moves up by this
        // offset and by one corner radius.
        float topY=y + paint.ascent() - wordOffset - cornerRadius;
        RectF rectF=new RectF(x,topY,x+spanWidth,topY+rectHeight);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,paint);
        paint.setColor(textColor);
        /**
         * 文字在背景矩形内垂直居中，基线为居中后的文字底部减去 descent
         */
        int textHeight=(int) Math.ceil(metricsInt.descent-metricsInt.ascent)+2;
        // The text block (descent minus ascent, plus 2) is centered in the box, and the baseline
        // sits one descent above its bottom. With a 34px box and metrics of -30 and 8, the block
        // is 40px, so the baseline lands at topY-3+40-8.
        float bottomY=topY+(rectHeight-textHeight)/2+textHeight-metricsInt.descent;
        canvas.drawText(text.toString(),start,end,x+cornerRadius+paddingX,bottomY,paint);

    }
}

/*
 * Draws a span of text as a label on a rectangle whose top-left and bottom-right corners are
 * rounded, with the text drawn over it in its own color. getSize stores the measured width in
 * spanWidth, and draw reuses it, so getSize must run first. The box is a fixed 19dp high, and the
 * line metrics are left unchanged.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * 左上角和右下角为圆角的矩形标签
 */
public class TopRoundRectTagSpan extends ReplacementSpan {
	private  int backgroundColor=0;
	private  int textColor=0;
	private  float rectHeight;
	private   float cornerRadius;
	private   float paddingX;
	private int spanWidth;
	
	public TopRoundRectTagSpan(Context context,int backgroundColor,int textColor) {
	        super();
	        this.backgroundColor = backgroundColor;
	        this.textColor = textColor;
	        rectHeight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, context.getResources().getDisplayMetrics());
	        cornerRadius=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
	        paddingX=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // The 8dp radius also serves as side margin here, so a label is 20dp wider than its text
        // (8+2 on each side).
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
        // Only half the corner radius is subtracted here, so the box starts 4dp above the shifted
        // ascent line.
        float topY=y + paint.ascent() - wordOffset - cornerRadius / 2.0f;
        RectF rectF=new RectF(x,topY,x+spanWidth,topY+rectHeight);
        paint.setColor(backgroundColor);
        Path path = new Path();
		// The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
		// the zeros leave the top-right and bottom-left corners square.
		path.addRoundRect(rectF,
		new float[] { cornerRadius, cornerRadius, 0f, 0f, cornerRadius,
				cornerRadius, 0f, 0f}, Path.Direction.CW);
        canvas.drawPath(path,paint);
        paint.setColor(textColor);
        /**
         * 文字在背景矩形内垂直居中，基线为居中后的文字底部减去 descent
         */
        int textHeight=(int) Math.ceil(metricsInt.descent-metricsInt.ascent)+2;
        // With ascent -30 and descent 8, textHeight is 40. That block is centered in the 19dp box,
        // and the baseline sits 8px above the block's bottom.
        float bottomY=topY+(rectHeight-textHeight)/2+textHeight-metricsInt.descent;
        canvas.drawText(text.toString(),start,end,x+cornerRadius+paddingX,bottomY,paint);

    }
}

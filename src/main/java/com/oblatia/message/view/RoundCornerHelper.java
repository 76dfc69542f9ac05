/*
 * Clips a view's drawing to a rounded rectangle. applyRoundClip opens a layer, paints a white
 * rounded rect at the stored size, then opens a second layer with an SRC_IN paint, so that content
 * drawn next keeps only the pixels inside that shape. setSize must be given the view's bounds
 * before drawing; the caller restores the canvas afterwards.
 */
package com.oblatia.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆角帮助类
 */
public class RoundCornerHelper {
    private View view;
    private Context context;
    private final RectF rect = new RectF();
    /**
     * Measured in pixels; 20 applies until setRadius is called.
     */
    private float radius = 20;
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();

    public RoundCornerHelper(View view, Context context) {
        this.view = view;
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }

    /**
     * Invalidating the view makes the next draw use the new radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setSize(int width, int height) {
        // Until this is called the rect is empty, and the layers cover nothing.
        rect.set(0, 0, width, height);
    }

    public void applyRoundClip(Canvas canvas) {
        canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
    }
}

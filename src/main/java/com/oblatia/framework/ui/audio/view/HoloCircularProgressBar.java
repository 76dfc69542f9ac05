/*
 * Draws a ring. onDraw strokes a full light-grey track, then an accent arc clockwise from the top;
 * setProgress clamps the fraction and redraws.
 */
package com.oblatia.framework.ui.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the floating player's cover: a track circle and an arc for the played part,
 * progress being the played fraction (0..1, larger values draw a full ring).
 */
public class HoloCircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp in pixels: density 3 gives 6px for both paints.
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0xFF, 0x4F, 0x7B));
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the line inside the view: with a 6px stroke on a
        // 100px view, the oval spans 3 to 97.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // Angle -90 is the top, since 0 points right; progress 0.25 sweeps 90 degrees to three
        // o'clock. useCenter false draws only the arc, not a wedge.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}

/*
 * Draws a circular progress indicator: a full background ring and, over it, a clockwise arc from
 * the top whose sweep grows with a progress value clamped to 0..100. The paints and the 2dp stroke
 * width are prepared once in the constructors, and onDraw only reads the current size and
 * progress.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.oblatia.framework.ui.R;

public class RoundProgressBar extends View {
    private Paint bgPaint;
    private RectF rect;
    private Paint progressPaint;
    private int progress;
    private float strokeWidth;

    public RoundProgressBar(Context context) {
        super(context);

        initView();
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // A plain View may skip onDraw unless this flag is cleared.
        setWillNotDraw(false);
        initDimensions();
        initBgPaint();
        initProgressPaint();
    }

    private void initDimensions() {
        rect = new RectF();
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
    }

    private void initBgPaint() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(getContext().getResources().getColor(R.color.round_progress_bar_bg_color));
        bgPaint.setAntiAlias(true);
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(getContext().getResources().getColor(R.color.white_a));
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();

        // The radius is half the width minus the stroke, so a non-square view is sized by its
        // width alone.
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, bgPaint);

        rect.set(0 + strokeWidth, 0 + strokeWidth, width - strokeWidth, height - strokeWidth);
        // Starts at -90 degrees, twelve o'clock, and sweeps progress/100 of a full turn; progress
        // 25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(rect, -90, progress * 1.0f / 100 * 360, false, progressPaint);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so -5 draws no arc and 150 draws a full ring.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;

        // postInvalidate lets any thread call this; the redraw runs on the UI thread.
        postInvalidate();
    }
}

/*
 * Draws a ring-shaped progress bar: a faint full circle as the track, with a gradient arc on top
 * whose length is the current progress in degrees and a round dot at each end of that arc. Paints
 * and geometry are built lazily by init on the first draw, because they depend on the laid-out
 * width. Colours may be set before that; applyColors only stores them until the paints exist.
 * animateProgress sets a target sweep, and the Handler grows the drawn arc toward it one message
 * at a time, redrawing after each step.
 */
package com.oblatia.framework.ui.views;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("HandlerLeak")
public class CircleProgressbar extends View {
    public static final String TAG = "CircleProgressbar";

    public static final int PRESET_FIRST = 0;
    public static final int PRESET_SECOND = 1;
    public static final int PRESET_THIRD = 2;
    public static final int PRESET_FOURTH = 3;

    /**
     * In dp until init runs; init multiplies it by the screen density once and then uses it as
     * pixels for the stroke, the inset of the arc rectangle and the dot radius.
     */
    public int strokeWidth = 16;
    public int endColor = 0xffffc375;
    public int startColor = 0xffffc375;
    public int backgroundColor = 0x20000000;
    public int progress = 0;
    public int startAngle = 275;
    public int fullSweep = 360;


    public Paint progressPaint = null;

    public Paint backgroundPaint = null;

    public Paint barDotPaint = null;
    public Paint endDotPaint = null;

    public RectF progressRect = null;

    /**
     * Stays -1 until the first draw; init uses this as its run-once guard.
     */
    public int viewSize = -1;

    public int centerX;
    public int centerY;

    /**
     * Sweep in degrees that the animation stops at; progress is the sweep currently drawn.
     */
    int targetSweep = 0;

    public int radius;

    private int[] thirdPresetColors = new int[]{0xffb4f4f7,
            0xff93df75,
            0xffe9f9fa};

    private int[] secondPresetColors = new int[]{0xffffd480,
            0xfffdac53,
            0x20000000};

    private int[] firstPresetColors = new int[]{0xfffac4ef,
            0xffff668c,
            0xfff8eef6};

    private int[] fourthPresetColors = new int[]{0xffffc375,
            0xffffc375,
            0x20000000};

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Presets 0 to 3 pick start, end and track colours from the arrays above and pass them through
     * applyColors.
     */
    public void applyPreset(int preset) {
        int[] colors = new int[3];
        switch (preset) {
            case PRESET_FIRST:
                colors = firstPresetColors;
                break;
            case PRESET_SECOND:
                colors = secondPresetColors;
                break;
            case PRESET_THIRD:
                colors = thirdPresetColors;
                break;
            case PRESET_FOURTH:
                colors = fourthPresetColors;
                break;
            default:

        }
        applyColors(colors[0], colors[1], colors[2]);

    }

    public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	/**
	 * Before init the paints are null, so only the fields change and init picks them up later.
	 * After init the shader is rebuilt, because a SweepGradient's colours are fixed when it is
	 * created. The 270 degree rotation about the centre moves the gradient's seam from the 3
	 * o'clock direction to 12 o'clock, near where the arc starts.
	 */
	public void applyColors(int colorStart, int colorEnd, int colorBackgroundBar) {
        this.startColor = colorStart;
        this.endColor = colorEnd;
        this.backgroundColor = colorBackgroundBar;
        if (barDotPaint != null)
            barDotPaint.setColor(startColor);
        if (progressPaint != null) {
            progressPaint.setColor(colorEnd);
            Shader shader = new SweepGradient(centerX, centerY, startColor, colorEnd);
            Matrix mat = new Matrix();
            mat.preRotate(270, centerX, centerY);

            shader.setLocalMatrix(mat);

            progressPaint.setShader(shader);

            if (endDotPaint != null) {
                endDotPaint.setColor(colorEnd);
                endDotPaint.setShader(shader);
            }
        }
        if (backgroundPaint != null) {
            backgroundPaint.setColor(colorBackgroundBar);
        }
        invalidate();
    }

	/**
	 * Converts a percentage of fullSweep into degrees: 50 gives 180. A result above fullSweep sets
	 * the target to 0. The drawn arc restarts from 0 on every call.
	 */
	public void animateProgress(float percentage) {
		this.progress = 0;
		this.targetSweep = (int) ((percentage / 100f) * fullSweep);
        if (targetSweep > fullSweep) {
            this.targetSweep = 0;
        }
        animationHandler.sendEmptyMessage(0);
	}

    // Advances the drawn sweep toward targetSweep in steps of 5 degrees
    Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what < targetSweep) {
                progress = msg.what;
                animationHandler.sendEmptyMessage(msg.what + 5);
                invalidate();
            } else {
                progress = targetSweep;
                invalidate();
            }
        }
    };

    /**
     * Runs its body only once, on the first draw. At that point getWidth is non-zero. Both centre
     * coordinates are derived from the width alone. The arc rectangle is inset by half the stroke
     * so that the stroke stays inside the view. For example, a width of 200 with a 16px stroke
     * gives a rect from 8 to 192, a centre of 100 and a radius of 92.
     */
    public void init() {
        if (viewSize <= 0) {
            float density = getResources().getDisplayMetrics().density;
            strokeWidth = (int) (strokeWidth * density);
            viewSize = getWidth();
            progressRect = new RectF(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewSize - strokeWidth / 2);
            centerX = viewSize / 2;
            centerY = viewSize / 2;
            radius = (viewSize - strokeWidth) / 2;

            barDotPaint = new Paint();
            barDotPaint.setAntiAlias(true);
            barDotPaint.setColor(startColor);
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);

            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setColor(backgroundColor);

            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(endColor);
            Shader shader = new SweepGradient(centerX, centerY, startColor, endColor);
            Matrix mat = new Matrix();
            mat.preRotate(270, centerX, centerY);

            shader.setLocalMatrix(mat);
            progressPaint.setShader(shader);

            // Shares the progress shader, so the end dot takes the gradient colour at its own
            // position.
            endDotPaint = new Paint();
            endDotPaint.setAntiAlias(true);
            endDotPaint.setColor(endColor);
            endDotPaint.setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgress(canvas);
    }

    /**
     * The order matters: the track goes first so that everything else paints over it. The dots
     * have a radius of half the stroke width, which makes them the same width as the ring and
     * gives rounded ends. Each dot sits on the circle of radius radius at its angle, one at the
     * start angle and one at the start angle plus progress. The dots are skipped at zero progress,
     * so an empty bar shows only the track.
     */
    private void drawProgress(Canvas canvas) {
        init();
        canvas.drawArc(progressRect, startAngle, fullSweep, false, backgroundPaint);
        if (progress > 0) {
            canvas.drawCircle((float) (centerX + radius * Math.cos(startAngle * 3.14 / 180.0)),
                    (float) (centerY + radius * Math.sin(startAngle * 3.14 / 180.0)), strokeWidth / 2, barDotPaint);
            canvas.drawCircle((float) (centerX + radius * Math.cos((startAngle + progress) * 3.14 / 180.0)),
                    (float) (centerY + radius * Math.sin((startAngle + progress) * 3.14 / 180.0)), strokeWidth / 2, endDotPaint);
        }
        canvas.drawArc(progressRect, startAngle, progress, false, progressPaint);
    }


    /**
     * Recomputes the gradient so that it ends at the colour reached at the current progress. That
     * colour is found by interpolating between startColor and endColor at progress/360; for
     * example, a progress of 180 ends the gradient halfway between the two colours.
     */
    public void refreshShader(){
        if (progressPaint != null) {
            int endColor2 = (Integer) new ArgbEvaluator().evaluate(progress / 360f, startColor, endColor);
            Shader shader = new SweepGradient(centerX, centerY, startColor, endColor2);
            Matrix mat = new Matrix();
            mat.preRotate(270, centerX, centerY);
            shader.setLocalMatrix(mat);
            progressPaint.setShader(shader);
        }
    }
}

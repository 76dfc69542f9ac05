/*
 * Zooms and pans the drawn image with one matrix, which onDraw applies to the canvas before the
 * base view draws. Each touch event goes first to a pinch detector, which scales the matrix about
 * the fingers' focus point. It then goes to a gesture detector, which pans only while zoomed and
 * resets on a double tap. After every scale or pan the translation is clamped so the image's edges
 * never move inside the view.
 */
package com.quavolix.frescopainter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A FrescoImageView the user can zoom (pinch, 1x to 4x), pan when zoomed, and reset with a double
 * tap.
 */
public class FrescoZoomView extends FrescoImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * The zoom matrix and scale must change together; resetZoom restores both, and clampPan reads
     * scale to find the allowed translation.
     */
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public FrescoZoomView(Context context) {
        super(context);
        init(context);
    }

    public FrescoZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrescoZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The wanted scale is clamped to 1..4, and only its ratio to the current scale is
                // applied. For example, at scale 3 a pinch factor of 2 targets 6, which is cut to
                // 4, so the matrix is scaled by 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                clampPan();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                // dx and dy are how far the finger moved back since the last scroll event, so the
                // image moves by their negatives and follows the finger.
                zoom.postTranslate(-dx, -dy);
                clampPan();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    public void resetZoom() {
        scale = 1f;
        zoom.reset();
        invalidate();
    }

    /** Keeps the zoomed image covering the view. */
    private void clampPan() {
        float[] v = new float[9];
        zoom.getValues(v);
        // For a 100-px-wide view at scale 2, the x translation must stay within -100..0: -150
        // becomes -100, and 20 becomes 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float tx = Math.min(0, Math.max(minX, v[Matrix.MTRANS_X]));
        float ty = Math.min(0, Math.max(minY, v[Matrix.MTRANS_Y]));
        zoom.postTranslate(tx - v[Matrix.MTRANS_X], ty - v[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed, the parent is told not to intercept, so the pan stays with this view.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}

/*
 * Draws a filled circle at (x, y) and moves it along a quadratic Bézier curve. setStartPoint
 * places the circle and setEndPoint sets its target. start then animates t from 0 to 1 over
 * DURATION, recomputing the position and redrawing on each frame. Both points must be set before
 * start, because the control point is fixed from them when the animation begins.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * A coin that flies from a start point to an end point along a curve over the window (the lucky
 * bag's value flying to its counter), then leaves and tells its listener.
 */
public class BezierTrackView extends View {
    private static final long DURATION = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private Point startPoint = new Point();
    private Point endPoint = new Point();
    private float x;
    private float y;
    private TrackListener trackListener;

    public BezierTrackView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0xF5, 0xA6, 0x23));
        // The radius is 10 dp converted to pixels with the screen density; at density 3 it is 30
        // px.
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setStartPoint(Point point) {
        startPoint = point;
        x = point.x;
        y = point.y;
    }

    public void setEndPoint(Point point) {
        endPoint = point;
    }

    public void setTrackListener(TrackListener listener) {
        trackListener = listener;
    }

    /** Flies the coin: the curve's control point lies above the start, level with the end's x. */
    public void start() {
        final float controlX = endPoint.x;
        // For example, with a 30 px radius, a start y of 800 and an end y of 200, controlY is
        // min(800, 200) - 300 = -100, so the curve bows above both points.
        final float controlY = Math.min(startPoint.y, endPoint.y) - radius * 10;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // This is the quadratic Bézier formula. At t = 0.5 the weights are 0.25, 0.5 and
                // 0.25, so x is a quarter of the start, half of the control point and a quarter of
                // the end.
                x = u * u * startPoint.x + 2 * u * t * controlX + t * t * endPoint.x;
                y = u * u * startPoint.y + 2 * u * t * controlY + t * t * endPoint.y;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed before the listener is called, so the listener finds the
                // coin already gone from its parent.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BezierTrackView.this);
                }
                if (trackListener != null) {
                    trackListener.onTrackEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(x, y, radius, paint);
    }

    public interface TrackListener {
        void onTrackEnd();
    }
}

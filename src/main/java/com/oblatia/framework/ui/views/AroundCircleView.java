/*
 * An ImageView that draws a white arc clockwise from the top over its icon, grown by a linear
 * ValueAnimator from 0 to 360 degrees over the duration (5 seconds by default). start() replaces
 * any running animator and calls onAnimStart; when the animation ends on its own, isStarted is
 * cleared and onAnimEnd is called. cancel() and stop() go through stopAnimator, and the end
 * callback ignores the cancellation that stopAnimator causes. sweepAngle, written by the animator
 * and by stop(), is the only state onDraw reads.
 */
package com.oblatia.framework.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The "play next" button of a finished video: an icon with a ring drawn around it as a countdown.
 * When the ring closes the listener's onAnimEnd plays the next video; cancel() stops it with
 * onAnimCancel, and stop(showCircle) stops it silently, keeping the full ring or clearing it.
 */
public class AroundCircleView extends ImageView {
    /**
     * Milliseconds for a full ring unless setDuration changes it; a new value applies from the
     * next start().
     */
    private static final long DEFAULT_DURATION = 5000;

    /** True while the countdown runs. */
    public boolean isStarted;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private OnAnimListener animListener;
    /**
     * The current arc length in degrees, from 0 to 360; 0 draws nothing.
     */
    private float sweepAngle;
    private long duration = DEFAULT_DURATION;

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AroundCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // A 3dp stroke: on a screen of density 2 the arc is 6 pixels wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAnimListener(OnAnimListener listener) {
        this.animListener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Starts the countdown ring from empty. */
    public void start() {
        // Cancels any earlier countdown first, so only one animator updates sweepAngle; that
        // animator's end callback sees the cancel and reports nothing.
        stopAnimator();
        isStarted = true;
        sweepAngle = 0;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animator: Animator calls onAnimationEnd after onAnimationCancel, and
            // this flag keeps a cancelled countdown from reporting onAnimEnd or clearing a newer
            // animator.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                isStarted = false;
                animator = null;
                if (animListener != null) {
                    animListener.onAnimEnd();
                }
            }
        });
        // onAnimStart is called before the animation begins.
        if (animListener != null) {
            animListener.onAnimStart();
        }
        animator.start();
    }

    /** Stops the countdown without telling the listener; showCircle keeps the closed ring drawn. */
    public void stop(boolean showCircle) {
        stopAnimator();
        isStarted = false;
        sweepAngle = showCircle ? 360f : 0f;
        invalidate();
    }

    /** Stops the countdown and tells the listener it was cancelled. */
    public void cancel() {
        // Read before stop() clears isStarted, so onAnimCancel fires only if a countdown was
        // running.
        boolean wasStarted = isStarted;
        stop(false);
        if (wasStarted && animListener != null) {
            animListener.onAnimCancel();
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            // The field is cleared before cancel, so the cancel and end callbacks that cancel runs
            // find animator already null.
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        isStarted = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With an empty sweep only the icon is drawn.
        if (sweepAngle <= 0) {
            return;
        }
        // The oval is inset by half the stroke so the ring's outer edge meets the view's bounds;
        // e.g. a 6px stroke on a 100px view is centred on 3 to 97.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, which is twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
    }

    public interface OnAnimListener {
        void onAnimStart();

        void onAnimEnd();

        void onAnimCancel();
    }
}

/*
 * Draws a white ring that shrinks clockwise from the top while a linear animation runs for the
 * loading time. When that animation ends at full progress, it calls the listener. start builds a
 * fresh animation on each call and reads mLoadingSeconds at that moment, so setLoadingTime must
 * come first to take effect. applyTransformation stores the progress and redraws, and onDraw turns
 * that progress into the arc's sweep.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * A ring that empties over the loading time, then tells its listener that the countdown ended.
 * Clearing its animation stops the countdown without telling.
 */
public class CountDownView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Default run of five seconds; setLoadingTime keeps the current value when given zero or less.
     */
    private int mLoadingSeconds = 5;
    private float mProgress;
    private OnLoadingFinishListener mListener;

    public interface OnLoadingFinishListener {
        void finish();
    }

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        mListener = listener;
    }

    public void setLoadingTime(int seconds) {
        if (seconds > 0) {
            mLoadingSeconds = seconds;
        }
    }

    public void start() {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mProgress = interpolatedTime;
                invalidate();
            }
        };
        // Seconds times 1000 in long arithmetic, so 5 gives 5000 ms.
        animation.setDuration(mLoadingSeconds * 1000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Only a run whose last progress reached 1 calls finish, so an end with progress
                // below 1 stays silent.
                if (mProgress >= 1f && mListener != null) {
                    mListener.finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // Reset before starting so the first frame shows a full ring rather than the last run's
        // progress.
        mProgress = 0f;
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twelfth of the width, at least 2px: a view 120px wide gives 10px.
        float stroke = Math.max(2f, getWidth() / 12f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.WHITE);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at 12 o'clock and sweeps the part still left: progress 0.25 gives 270 degrees.
        canvas.drawArc(mRect, -90f, 360f * (1f - mProgress), false, mPaint);
    }
}

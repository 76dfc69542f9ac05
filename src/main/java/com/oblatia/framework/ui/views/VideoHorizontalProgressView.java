/*
 * Draws a white bar centred in the view that widens to full width while fading out, repeating
 * every 800 ms. A ValueAnimator drives it and runs only while the view is attached and shown.
 * Attach, detach and visibility changes go through updateAnimation or stopAnimation, which start
 * or cancel the animator. Each animation frame stores the fraction and redraws.
 */
package com.oblatia.framework.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The thin horizontal loading bar of a video view: while shown, a bar grows from the centre to
 * both edges and starts again, as long as the video is loading.
 */
public class VideoHorizontalProgressView extends View {
    private static final long DURATION = 800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Non-null only while an animation runs, so updateAnimation never starts a second one.
     */
    private ValueAnimator animator;
    private float fraction;

    public VideoHorizontalProgressView(Context context) {
        this(context, null);
    }

    public VideoHorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoHorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown checks this view and its ancestors; the window token check keeps a visibility
        // change before attach from starting the animation.
        if (isShown() && getWindowToken() != null) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(DURATION);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        fraction = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Set back to null, so the next show builds a new animator that starts from 0.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the bar's width: at fraction 0.5 on a 200 px view this is 50, so the bar spans 50
        // to 150.
        float half = getWidth() / 2f * fraction;
        float centre = getWidth() / 2f;
        // Opacity falls as the bar grows: 255 at 0, 127 at 0.5, and 0 at the end.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawRect(centre - half, 0, centre + half, getHeight(), paint);
    }
}

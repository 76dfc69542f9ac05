/*
 * Drives a swipe-to-dismiss gesture for a DragRelativeLayout: the view returned by
 * IGetCurrentViewAdapter moves vertically by each drag step. The background drawable and
 * contentView fade as the distance grows. On release, the view animates back to zero or moves off
 * by its own height, depending on DISMISS_THRESHOLD. A dismissal finishes the activity with no
 * transition once the animation ends, and isAnimating reports whether that animator is running.
 */
package com.quavolix.news.ui.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.oblatia.period.base.widget.DragRelativeLayout;

/**
 * 从属于DragRelativeLayout，为新闻板块辅助处理拖拽逻辑
 */
public class NewsImageDragHelper implements DragRelativeLayout.OnMDragListener {
    /**
     * Both values are compared against translationY, so the threshold is in the same pixel units.
     * The fade uses its own separate distance of 500.
     */
    private static final int DISMISS_THRESHOLD = 250;
    private static final int ANIMATION_DURATION = 200;

    private Activity activity;
    private IGetCurrentViewAdapter currentViewAdapter;
    private View backgroundView;
    private View contentView;

    public NewsImageDragHelper(Activity activity, IGetCurrentViewAdapter currentViewAdapter,
                               View backgroundView, View contentView
    ) {
        this.activity = activity;
        this.currentViewAdapter = currentViewAdapter;
        this.backgroundView = backgroundView;
        this.contentView = contentView;
    }

    @Override
    public boolean isAnimating() {
        // Returns false before the first release, because the animator is only created in
        // onRelease.
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    @Override
    public void onDrag(float y) {
        View view = currentViewAdapter.getCurrentView();
        if (view == null) {
            return;
        }
        // Each y is a step that is added to the current translation, not an absolute position.
        float deltaY = ViewCompat.getTranslationY(view) + y;
        ViewCompat.setTranslationY(view, deltaY);
        updateBackgroundAlpha(deltaY);
    }

    @Override
    public void onRelease() {
        View view = currentViewAdapter.getCurrentView();
        if (view == null) {
            return;
        }
        final float deltaY = ViewCompat.getTranslationY(view);

        // A value of 300 is above 250 and positive, so the view moves down by its height. A value
        // of -100 leads back to 0.
        final boolean shouldDismiss = Math.abs(deltaY) > DISMISS_THRESHOLD;

        float endValue = shouldDismiss ? deltaY > 0 ? (float) view.getHeight() : (float) (-view.getHeight()) : 0;
        animator = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{deltaY, endValue})
                .setDuration((long) ANIMATION_DURATION);

        // The fade keeps following the animated translation, so the background returns to full
        // opacity on a snap-back or reaches zero on a dismissal.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float deltaY = (float) valueAnimator.getAnimatedValue();
                updateBackgroundAlpha(deltaY);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // shouldDismiss was fixed when the drag was released, so only a dismissal finishes
                // the activity. Passing 0, 0 to overridePendingTransition removes the exit
                // animation.
                if (shouldDismiss) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    @Override
    public View getDragView() {
        return currentViewAdapter.getCurrentView();
    }

    /**
     * 根据偏移量更新背景和内容的透明度
     *
     * @param deltaY 当前的偏移量
     */
    private void updateBackgroundAlpha(float deltaY) {
        // The distance is capped at 500 and mapped linearly to opacity. A deltaY of 250 gives 0.5,
        // which sets the drawable alpha to 127, and a deltaY of -600 gives 0.
        float currentDistance = Math.abs(deltaY);
        int dismissDistance = 500;
        currentDistance = currentDistance > dismissDistance ? dismissDistance : currentDistance;
        float alphaSegment = 1 - currentDistance / (float) dismissDistance;
        Drawable backgroundDrawable = backgroundView.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.setAlpha((int) (255 * alphaSegment));
        }
        ViewCompat.setAlpha(contentView, alphaSegment);
    }

    /**
     * It is replaced on each release and stays null until the first one.
     */
    private ObjectAnimator animator;

    public interface IGetCurrentViewAdapter {
        public View getCurrentView();
    }
}

/*
 * Lets a vertical drag move a target view and closes the activity when it is released far enough,
 * fading the background and content as the view moves. Drag deltas from onDrag add up in the
 * target's translationY. onRelease then animates the target either off-screen or back to zero.
 * Both paths pass the same offset to applyDragOffset, so the fade follows the view. The target is
 * fetched from the provider on every call, so a null target makes drag and release do nothing. The
 * activity is finished only after the slide-out animation ends.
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

public class DragCloseHelper implements DragRelativeLayout.OnDragListener {
    private Activity activity;
    private static final int ANIMATE_DURATION = 200;
    /**
     * Release distance in pixels of translationY beyond which the activity closes; the test is
     * strictly greater, so 300 closes while exactly 250 snaps back.
     */
    private static final int DISMISS_THRESHOLD = 250;
    private View backgroundView;
    /**
     * Animator from the latest release; it stays null until the first release, which makes
     * isAnimating report false.
     */
    private ObjectAnimator animator;
    private View contentView;
    private TargetViewProvider provider;

    public interface TargetViewProvider {
        View getTargetView();
    }

    public DragCloseHelper(Activity activity, TargetViewProvider provider, View backgroundView, View contentView) {
        this.activity = activity;
        this.provider = provider;
        this.backgroundView = backgroundView;
        this.contentView = contentView;
    }

    @Override
    public boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    @Override
    public void onDrag(float dy) {
        View target = provider.getTargetView();
        if (target == null) {
            return;
        }
        // dy arrives as a delta, so adding the current translation turns it into an absolute
        // offset, e.g. 40 then 30 gives 70.
        dy = ViewCompat.getTranslationY(target) + dy;
        ViewCompat.setTranslationY(target, dy);
        applyDragOffset(dy);
    }

    @Override
    public void onRelease() {
        View target = provider.getTargetView();
        if (target == null) {
            return;
        }
        float value = ViewCompat.getTranslationY(target);
        boolean finish = Math.abs(value) > DISMISS_THRESHOLD;
        // past the threshold the view slides out in the drag direction, otherwise it snaps back
        animator = ObjectAnimator.ofFloat(target, "translationY",
                value, finish ? (value > 0 ? target.getHeight() : -target.getHeight()) : 0)
                .setDuration(ANIMATE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                applyDragOffset(value);
            }
        });
        final boolean finishOnEnd = finish;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishOnEnd) {
                    // Finishing waits for the slide-out to complete; overridePendingTransition(0,
                    // 0) suppresses the default exit animation so the view does not animate twice.
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public View getDragView() {
        return provider.getTargetView();
    }

    private void applyDragOffset(float yOffset) {
        float absOffset = Math.abs(yOffset);
        // Maps the offset linearly from 1 to 0 over the first 500 pixels and clamps beyond that:
        // 125 gives 0.75, and 500 or more gives 0, for up and down drags alike.
        float offsetRate = 1 - (absOffset > 500 ? 500 : absOffset) / 500;
        Drawable background = backgroundView.getBackground();
        if (background != null) {
            // Drawable alpha runs 0 to 255, so a rate of 0.75 becomes 191 after truncation.
            background.setAlpha((int) (255 * offsetRate));
        }
        ViewCompat.setAlpha(contentView, offsetRate);
    }
}

/*
 * Pulses the status bar colour of a full-screen activity. startAnimation makes the bar
 * transparent, then animates the green channel between 200 and 255, with red 255 and blue 5, back
 * and forth every 1.5 seconds. stopAnimation removes the update listener and drops the animator so
 * no more colours are applied.
 */
package com.quavolix.android.react.debug;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;

import com.oblatia.framework.ui.statusbar.StatusBarManager;

/**
 * 描述:F(FullScreen) PaddingTop的颜色变化动画  效果
 */

public class StatusBarAnimator {

    private ValueAnimator animator;

    /**
     * Does nothing when no animation has been started or it was already stopped.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.setRepeatCount(0);
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    public void startAnimation(final Activity activity) {
        StatusBarManager.getInstance().makeStatusBarTransparent(activity);
        // Each frame maps the value to a colour; for example, 200 gives rgb(255, 200, 5) and 255
        // gives rgb(255, 255, 5).
        animator = ValueAnimator.ofInt(200, 255);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取改变后的值
                int currentValue = (Integer) animation.getAnimatedValue();
                StatusBarManager.getInstance().setStatusBarColor(activity, Color.rgb(255, currentValue, 5));
            }
        });
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE
        );
        //让动画开始执行
        animator.start();

    }
}

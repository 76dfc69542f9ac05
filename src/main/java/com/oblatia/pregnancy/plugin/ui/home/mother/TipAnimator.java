package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tip bubbles of the mother header: a tip fades in, a clicked tip hides again after a while,
 * and stopping hides the bubbles and their pending steps.
 */
public class TipAnimator {
    private static final long FADE = 300;
    private static final long SHOWN = 3000;

    private final List<TextView> animated = new ArrayList<>();
    private final Runnable hideLater = new Runnable() {
        @Override
        public void run() {
            for (TextView view : animated) {
                view.setVisibility(View.GONE);
            }
        }
    };

    private void fadeIn(TextView view) {
        if (view == null) {
            return;
        }
        view.removeCallbacks(hideLater);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(FADE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fade);
        if (!animated.contains(view)) {
            animated.add(view);
        }
    }

    public void animateTip(TextView view) {
        fadeIn(view);
    }

    public void animateStatusTip(TextView view) {
        fadeIn(view);
    }

    /** Shows a clicked tip; hideAfter hides it again after a while. */
    public void animateClickedTip(TextView view, boolean hideAfter) {
        fadeIn(view);
        if (hideAfter && view != null) {
            view.postDelayed(hideLater, SHOWN);
        }
    }

    public void stopTips(TextView left, TextView right) {
        cancelAll();
        TipHighlighter.hide(left);
        TipHighlighter.hide(right);
    }

    public void cancelAll() {
        for (TextView view : animated) {
            view.removeCallbacks(hideLater);
            view.clearAnimation();
        }
    }
}

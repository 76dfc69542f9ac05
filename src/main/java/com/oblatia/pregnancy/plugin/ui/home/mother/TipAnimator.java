/*
 * Fades tip bubbles in and, for clicked tips, schedules their hiding on the view's own message
 * queue. Each view that fades in is recorded once in animated. Each pending hide is kept in hiders
 * under its view, so cancelAll or a later fade-in can remove it before it runs.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tip bubbles of the mother header: a tip fades in, a clicked tip hides again after a while,
 * and stopping hides the bubbles and their pending steps.
 */
public class TipAnimator {
    private static final long FADE = 300;
    private static final long SHOWN = 3000;

    private final List<TextView> animated = new ArrayList<>();
    /**
     * A view has at most one pending hide: fadeIn cancels the old one first, so a tip clicked
     * again stays visible for a fresh full SHOWN period.
     */
    private final Map<TextView, Runnable> hiders = new HashMap<>();

    private void cancelHide(TextView view) {
        Runnable hide = hiders.remove(view);
        if (hide != null) {
            view.removeCallbacks(hide);
        }
    }

    private void fadeIn(TextView view) {
        if (view == null) {
            return;
        }
        cancelHide(view);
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
            Runnable hide = new Runnable() {
                @Override
                public void run() {
                    // The hide drops its own entry first, so a later cancelHide does not try to
                    // remove a callback that has already run.
                    hiders.remove(view);
                    view.setVisibility(View.GONE);
                }
            };
            hiders.put(view, hide);
            view.postDelayed(hide, SHOWN);
        }
    }

    public void stopTips(TextView left, TextView right) {
        cancelAll();
        TipHighlighter.hide(left);
        TipHighlighter.hide(right);
    }

    public void cancelAll() {
        // Pending hides are removed and animations cleared, but the views keep their visibility
        // and stay in the list.
        for (TextView view : animated) {
            cancelHide(view);
            view.clearAnimation();
        }
    }
}

package com.oblatia.ecobase.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The shop dialogs' animations: a view that grows in or shrinks out, and a button's press.
 */
public class EcoAnimationUtils {

    /** Grows the view in from half its size and transparent (show), or shrinks it out (not show). */
    public static void animateView(View view, int duration, boolean show, Animator.AnimatorListener listener) {
        float from = show ? 0.5f : 1f;
        float to = show ? 1f : 0.5f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to), ObjectAnimator.ofFloat(view, "scaleY", from, to),
                ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /** Presses the button in and lets it back out. */
    public static void animateButton(View button, int duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(button, "scaleX", 1f, 0.9f, 1f), ObjectAnimator.ofFloat(button, "scaleY", 1f, 0.9f, 1f));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}

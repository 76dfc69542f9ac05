package com.oblatia.framework.ui.views.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * The turns of a pull-to-refresh icon: following the finger, spinning while the page refreshes,
 * and shrinking away when it is done.
 */
public class AnimationHelper {

    private static final long SPIN_DURATION = 800;
    private static final long RESET_DURATION = 300;

    /** Turns the icon about its centre from one angle to another at once (it follows a drag). */
    public static void rotate(View view, float fromDegrees, float toDegrees) {
        rotate(view, fromDegrees, toDegrees, 0, null);
    }

    /**
     * Turns the view about its centre from one angle to another over the given time, and keeps
     * it at the end angle; the listener (may be null) hears the turn start and end.
     */
    public static void rotate(View view, float fromDegrees, float toDegrees, long duration,
                              Animation.AnimationListener listener) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(listener);
        view.startAnimation(rotate);
    }

    /** Spins the icon round and round from the given angle until it is reset. */
    public static void startRotate(View view, float fromDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, fromDegrees + 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(SPIN_DURATION);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    /**
     * Stops the spin and shrinks the icon away; the listener hears when it has gone (and moves
     * it out of sight).
     */
    public static void reset(Context context, View view, Animation.AnimationListener listener) {
        view.clearAnimation();
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(RESET_DURATION);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }
}

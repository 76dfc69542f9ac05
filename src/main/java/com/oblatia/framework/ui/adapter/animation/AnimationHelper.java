package com.oblatia.framework.ui.adapter.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Helpers for the row animations of the list adapters.
 */
public class AnimationHelper {

    /**
     * Stops a row's running slide and puts it back in place, so a recycled row that was still
     * moving shows where it belongs.
     */
    public static void reset(View view) {
        ViewCompat.animate(view).cancel();
        ViewCompat.setTranslationY(view, 0);
    }
}

package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The hospital bag's mark animation: the check mark that is tapped (to prepare a goods or take it
 * back) pops once; release() stops a running pop when the screen closes.
 * Its callers are common/ExpectantPackageFragment and ExpectantPackageActivity.
 */
public class ExpectantPackageCommonUtils {
    private static ImageView animatedView;

    public static void startPrepareAnimation(Activity activity, ImageView view, int tabType) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        release();
        ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(150);
        pop.setRepeatCount(1);
        pop.setRepeatMode(Animation.REVERSE);
        animatedView = view;
        view.startAnimation(pop);
    }

    public static void release() {
        if (animatedView != null) {
            animatedView.clearAnimation();
            animatedView = null;
        }
    }
}

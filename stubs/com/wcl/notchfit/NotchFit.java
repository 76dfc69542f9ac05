/*
 * Stand-in for NotchFit (com.wcl.notchfit), the notch-screen adapter library, which no registry
 * serves. The tree calls it once (obfuscated b_2.a(activity, false)) to lay an activity out
 * around a display cutout; the JVM host's screens have no cutout, so there is nothing to fit.
 */
package com.wcl.notchfit;

import android.app.Activity;

public class NotchFit {

    /** Fits the activity's layout to the screen's notch; with no notch, the layout stays. */
    public static void fit(Activity activity, boolean fitNotch) {
    }
}

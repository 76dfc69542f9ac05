package com.oblatia.pregnancy.plugin.ui.home.mother;

import android.view.View;
import android.widget.TextView;

/**
 * Takes a tip bubble of the mother header out of view.
 */
public class TipHighlighter {
    public static void hide(TextView view) {
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }
}

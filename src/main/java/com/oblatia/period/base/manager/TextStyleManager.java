/*
 * A lazily created single instance whose apply sets a TextView's typeface to bold and skips null
 * views.
 */
package com.oblatia.period.base.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The emphasised text style of the home's figures and tips (bold).
 */
public class TextStyleManager {
    private static TextStyleManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TextStyleManager get(Context context) {
        if (instance == null) {
            instance = new TextStyleManager();
        }
        return instance;
    }

    public void apply(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}

package com.quavolix.news.view.FixTag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * The gaps between a tag layout's tags, from its layout's android:horizontalSpacing and
 * android:verticalSpacing (none when not given).
 */
class AutoFixTagConfig {
    private static final int[] ATTRS = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing};

    private final int horizontalSpacing;
    private final int verticalSpacing;

    AutoFixTagConfig(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    int getVerticalSpacing() {
        return verticalSpacing;
    }
}

package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The music list's frame: its list over a footer (the album's copyright logo) that lies at the
 * bottom, under the list, and shows where the list's rows end.
 */
public class SlidingLayout extends FrameLayout {
    private View footerView;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the footer under the content, in place of an earlier one. */
    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
}

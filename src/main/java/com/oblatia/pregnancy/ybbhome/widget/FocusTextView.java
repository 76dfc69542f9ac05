package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The play page's track title: a one-line text that always counts as focused, so that its
 * marquee keeps scrolling a long title.
 */
public class FocusTextView extends TextView {

    public FocusTextView(Context context) {
        super(context);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

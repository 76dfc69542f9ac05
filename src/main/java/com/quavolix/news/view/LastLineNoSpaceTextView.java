package com.quavolix.news.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that leaves out the line spacing a layout adds under its last line, so that the text
 * ends at its last line's descent.
 */
public class LastLineNoSpaceTextView extends TextView {

    public LastLineNoSpaceTextView(Context context) {
        super(context);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int last = layout.getLineCount() - 1;
        int spacing = layout.getLineBottom(last) - layout.getLineBaseline(last) - layout.getPaint().getFontMetricsInt().descent;
        if (spacing > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - spacing);
        }
    }
}

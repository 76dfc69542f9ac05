/*
 * Turns taps on clickable spans in a TextView into span clicks. onTouchEvent maps the touch point
 * to a character offset, highlights the span under the finger on press and fires its onClick on
 * release. One shared instance comes from getInstance, and initialize and canSelectArbitrarily
 * keep the text free of any other selection.
 */
package com.quavolix.news.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文本内容点击事件
 */

public class ClickableSpanMovementMethod extends BaseMovementMethod {

    private static ClickableSpanMovementMethod instance;

    /**
     * Creates the shared instance on first call. The class keeps no per-view fields, so one object
     * can serve many TextViews.
     */
    public static ClickableSpanMovementMethod getInstance() {
        if (null == instance) {
            instance = new ClickableSpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getActionMasked()
                || MotionEvent.ACTION_DOWN == event.getActionMasked()) {
            // Converts the view-space touch point into layout coordinates by removing padding and
            // adding scroll. For example, x 50 with total left padding 10 and scrollX 0 gives 40.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {
                if (MotionEvent.ACTION_UP == event.getActionMasked()) {
                    link[0].onClick(widget);
                } else if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Consuming the press and release over a span keeps the TextView from acting on
                // them. A miss clears the selection, and other actions return false without
                // touching it.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return false;

    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

}

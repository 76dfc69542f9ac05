/*
 * Link movement method that fires a ClickableSpan only when the finger lifts less than 500 ms
 * after it went down on that span, and selects the span's text on press. Touches that miss every
 * link clear the selection and get the default handling. getInstance returns one shared instance
 * for every TextView, so the press time in lastClickTime is shared too.
 */
package com.oblatia.framework.ui.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.oblatia.sdk.core.LogUtil;

public class ClickableLinkMovement extends LinkMovementMethod {
    private static ClickableLinkMovement instance;
    /**
     * Time of the last ACTION_DOWN that landed on a link; ACTION_UP compares against it.
     */
    private long lastClickTime;
    private static final long CLICK_INTERVAL = 500;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding scroll, so it can be mapped to a line and a character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // All ClickableSpans covering that one character are returned; only the first one is
            // selected and clicked.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: DOWN at 1000 ms and UP at 1300 ms gives 300 < 500, so the span is
                    // clicked; UP at 1600 ms gives 600, and the touch is consumed with no click.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                        // A CustomUrlTextView is told a link was clicked before the span's onClick
                        // runs.
                        if (widget instanceof CustomUrlTextView) {
                            ((CustomUrlTextView) widget).setLinkClicked(true);
                        }
                        LogUtil.d("Clickable on click");
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returns true even when no click fires, so touches on links never reach the
                // default handling.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static ClickableLinkMovement getInstance() {
        if (instance == null)
            instance = new ClickableLinkMovement();
        return instance;
    }
}

/*
 * Fires the first clickable span under the finger when a TextView is tapped, and shares one
 * instance through getInstance. Unlike a movement method, it sets no selection highlight.
 */
package com.quavolix.news.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener {

    private static SpanTouchListener instance;

    public static SpanTouchListener getInstance() {
        if (null == instance) {
            instance = new SpanTouchListener();
        }
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        // Spans are looked up on a Spannable built from the view's current text, so the offset
        // from the layout indexes the same characters.
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
        // The raw action is compared, so only the primary pointer's press and release match.
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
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

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                // Returning true on the press keeps the gesture's later events, including the
                // release that clicks, coming to this listener. All other touches return false and
                // go to the view.
                result = true;
            }
        }
        return result;
    }
}

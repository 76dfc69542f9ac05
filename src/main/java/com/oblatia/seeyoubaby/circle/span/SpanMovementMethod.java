/*
 * Touch handler for text views that highlights a pressed clickable span and fires it on release. A
 * press finds the span under the finger, selects it, adds a background span and clears the flag
 * that callers read to decide on long-press. The release clicks the stored span and removes the
 * highlight. The span array and highlight are kept between calls, so a press must come before a
 * release, and every event then goes on to the standard touch handling.
 */
package com.oblatia.seeyoubaby.circle.span;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;

/**
 * 描述：定义一个新的移动方式，以支持特殊监听
 */

public class SpanMovementMethod extends BaseMovementMethod {
    /**
     * Color resource ids, resolved through a context in the constructors.
     */
    private static final int transparentColor = R.color.transparent;
    private static final int defaultClickableColor = R.color.bbj_default_clickable_color;
    public final String TAG = SpanMovementMethod.class.getSimpleName();
    /**
     * Read through isEnabled; cleared by a press on a span and set again by a press elsewhere.
     */
    private boolean enabled = true;
    /**
     * Only the latest highlight is kept for removal, since each press makes a new one.
     */
    private BackgroundColorSpan highlightSpan;
    /**
     * Spans found at the last press; only the first of them is highlighted and clicked.
     */
    private ClickableSpan[] clickedSpans;
    private int backgroundColor;
    private int highlightColor;

    /**
     * The first argument is the highlight color for a pressed span, the second the background set
     * on a press outside any span.
     */
    public SpanMovementMethod(int clickableSpanHighlightColor, int onLongClickViewNormalBgColor) {
        backgroundColor = onLongClickViewNormalBgColor;
        highlightColor = clickableSpanHighlightColor;
    }

    /**
     * Default colors: transparent background and the default clickable highlight.
     */
    public SpanMovementMethod(Context context) {
        backgroundColor = context.getResources().getColor(transparentColor);
        highlightColor = context.getResources().getColor(defaultClickableColor);
    }

    public SpanMovementMethod(Context context, int clickableSpanHighlightColor) {
        highlightColor = clickableSpanHighlightColor;
        backgroundColor = context.getResources().getColor(transparentColor);
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turns view coordinates into layout coordinates: a touch at y 50 with top padding 10
            // and scroll 200 lands at layout y 240.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // Gives the nearest character offset, so a tap past the end of a line resolves to an
            // offset on that line.
            int off = layout.getOffsetForHorizontal(line, x);
            clickedSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickedSpans.length > 0) {
                //不启用长按事件
                setEnabled(false);
                // 根据点击的地方动态变色,实现点哪里哪里变色
                Selection.setSelection(buffer,
                        buffer.getSpanStart(clickedSpans[0]),
                        buffer.getSpanEnd(clickedSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan,
                        buffer.getSpanStart(clickedSpans[0]),
                        buffer.getSpanEnd(clickedSpans[0]),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {//如果点击空白处则回复长按事件
                // A press outside any span also paints the view with the outside color.
                setEnabled(true);
                widget.setBackgroundColor(backgroundColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Clicks the span stored at the press even if the finger has moved off it.
            if (clickedSpans.length > 0) {
                clickedSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            // Selection and background are reset on every release, whether or not a span was hit.
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(R.color.transparent);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(R.color.transparent);
        }
        // The return value comes from the standard handling, not from whether a span was clicked.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}

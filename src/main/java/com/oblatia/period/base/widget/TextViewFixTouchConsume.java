/*
 * A TextView that, when consumeLinkTouch is set, reports a touch as handled only if it hit a
 * ClickableSpan. Taps on plain text therefore reach the parent view. ClickableLinkMovement finds
 * the span under the finger and sets linkClicked during the super call. Focus and long click are
 * switched off so the view never takes them.
 */
package com.oblatia.period.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextViewFixTouchConsume extends TextView {

    /**
     * Written by ClickableLinkMovement while super.onTouchEvent runs.
     */
    boolean linkClicked;
    /**
     * When false, the normal TextView result is returned instead.
     */
    boolean consumeLinkTouch = true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before dispatch so the flag reflects only this event.
        linkClicked = false;
        boolean res = super.onTouchEvent(event);
        return consumeLinkTouch ? linkClicked : res;
    }

    /**
     * Links are then handled only by the movement method: the view is not focusable or clickable.
     * Context clicks exist from API 23, hence the version check.
     */
    public void setLinkMovement(TextViewFixTouchConsume.ClickableLinkMovement linkMovement) {
        setMovementMethod(linkMovement);
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setContextClickable(false);
        }
    }

    //This is the important part, it ignores long clicks
    @Override
    public boolean performLongClick() {
        // Long presses are always declined, so no selection or menu starts.
        return false;
    }

    // 以HTML内容设置文本
    public void setHtmlText(String html){
        // The parsed HTML is copied into a mutable SpannableStringBuilder for the text.
        Spanned spanned = Html.fromHtml(html);
        setText(new SpannableStringBuilder(spanned));
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content, so focus passes over this view.
        return false;
    }

    //Handles clicks on ClickableSpans and marks the touch as consumed by a link
    public static class ClickableLinkMovement extends LinkMovementMethod {

        static ClickableLinkMovement instance;

        /**
         * Created lazily on first use and shared afterwards.
         */
        public static ClickableLinkMovement getInstance() {
            if (instance == null) {
                instance = new ClickableLinkMovement();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only press and release are checked for links; other actions go to Touch, which
            // handles scrolling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event);
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates. Example: x=50 with left padding 10
            // and scrollX 0 gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans covering the touched offset; only the first one found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                // A press highlights the link through the selection, and the release runs its
                // onClick, so the link fires on release.
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN){
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Only this subclass gets the flag; other TextViews just see true returned.
                if(widget instanceof TextViewFixTouchConsume)
                    ((TextViewFixTouchConsume)widget).linkClicked = true;
                return true;
            } else {
                // A miss clears any highlight and forwards the event to Touch. It returns false so
                // the touch counts as unhandled.
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
    }

}

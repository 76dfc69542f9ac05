/*
 * Draws a column of text rows centered on currentItem and turns it by touch. A drag moves a pixel
 * offset, and each whole row of offset becomes a change of currentItem. On release the wheel
 * either settles to the nearest row or starts a Scroller fling, which computeScroll feeds back
 * through the same scrollBy. setCurrentItem wraps or clamps an index and is where change listeners
 * hear of it; setItems clamps silently. startScrolling and finishScrolling pair up through a flag,
 * so each scroll reports one start and one finish.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the one in the middle is the current item; dragging or flinging
 * turns it and it settles on an item. Listeners hear each change of the current item and the start
 * and end of each scroll. With cyclic on, the items repeat endlessly.
 */
public class WheelView extends View {
    /**
     * The view's height is split into this many rows, two above and two below the selection; both
     * onMeasure and itemHeight rely on it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private String[] items = new String[0];
    /**
     * setItems and setCurrentItem keep this within 0 to items.length - 1 (0 when there are no
     * items), so onDraw can index items with it.
     */
    private int currentItem;
    private boolean cyclic;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Drawn on the selection row at the wheel's left edge, e.g. a decimal point. */
    private String separator;
    /** Drawn on the selection row right of the selected item, e.g. a unit. */
    private String label;
    private int labelOffset;
    /** Extra space, in pixels, above and below each item. */
    private int itemPadding;
    private final Scroller scroller;
    /**
     * Obtained on the first touch of a gesture and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private float lastY;
    /** Offset of the wheel from the current item, in pixels (positive = dragged down). */
    private float offset;
    /**
     * True from the first touch until settle runs, so a touch during a fling reports no second
     * start.
     */
    private boolean scrolling;
    /**
     * The Scroller's previous Y. The fling starts at 0, and computeScroll passes on only the
     * change since this value.
     */
    private int lastScrollerY;
    private final List<OnChangedListener> changedListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(textPaint.getTextSize());
        labelPaint.setColor(Color.BLACK);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
        // Pulls the selection back into range without telling change listeners: current item 7
        // with 5 new items becomes 4, and with no items it becomes 0.
        if (currentItem >= this.items.length) {
            currentItem = Math.max(0, this.items.length - 1);
        }
        // Any half-finished drag offset is dropped so that the new items sit exactly on their
        // rows.
        offset = 0;
        invalidate();
    }

    public String[] getItems() {
        return items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        labelPaint.setColor(color);
        invalidate();
    }

    public void setSeparator(String separator) {
        this.separator = separator;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** The separator's and label's text size, in sp. */
    public void setLabelTextSize(int sp) {
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** The items' text size, in sp. */
    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
        requestLayout();
    }

    /** Extra space, in pixels, between the selected item and the label. */
    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (items.length == 0) {
            return;
        }
        if (cyclic) {
            // Java's % keeps the sign, so adding the length again maps negatives into range: -1
            // among 5 items gives ((-1 % 5) + 5) % 5 = 4.
            index = ((index % items.length) + items.length) % items.length;
        } else {
            // Without wrap-around, 7 among 5 items becomes 4 and -2 becomes 0.
            index = Math.max(0, Math.min(items.length - 1, index));
        }
        // Listeners hear only real changes, with the old and new index. They are called from a
        // copy of the list, so one may remove itself during the call.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnChangedListener listener) {
        if (listener != null) {
            changedListeners.add(listener);
        }
    }

    public void addChangedListener(OnChangedListener listener) {
        addChangingListener(listener);
    }

    public void removeChangingListener(OnChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void addScrollingListener(OnScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void addScrollListener(OnScrollListener listener) {
        addScrollingListener(listener);
    }

    public void removeScrollingListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    private float itemHeight() {
        // Before layout the height is 0, so the row height falls back to the per-row size that
        // onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : textPaint.getTextSize() * 2 + itemPadding * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each row gets twice the text size plus padding, times five rows: 34 px text with no
        // padding asks for 68 * 5 = 340 px, which the parent's spec may override.
        int height = (int) ((textPaint.getTextSize() * 2 + itemPadding * 2) * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.length == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Three rows are drawn on each side of the center, one more than fits, so a row scrolling
        // in is drawn before it reaches view.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % items.length) + items.length) % items.length;
            } else if (index < 0 || index >= items.length) {
                continue;
            }
            float y = centerY + i * h + offset;
            // Rows fade with distance from the middle: alpha is 255 at the center and 255 * 0.3 =
            // 76 at three or more rows away.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * half));
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs vertically on y, instead
            // of putting the baseline there.
            canvas.drawText(items[index] == null ? "" : items[index], x, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        textPaint.setAlpha(255);
        Paint.FontMetrics lf = labelPaint.getFontMetrics();
        float labelY = centerY - (lf.ascent + lf.descent) / 2;
        if (separator != null) {
            // labelPaint keeps the default left alignment, so the separator starts at the wheel's
            // left edge.
            canvas.drawText(separator, 0, labelY, labelPaint);
        }
        if (label != null) {
            String selected = items[currentItem] == null ? "" : items[currentItem];
            float gap = labelPaint.measureText(" ");
            // The label begins just past the selected item's right edge: half the item's width
            // from the center, plus one space in the label font, plus labelOffset.
            canvas.drawText(label, x + textPaint.measureText(selected) / 2 + gap + labelOffset, labelY, labelPaint);
        }
        // Two lines bound the selection row, half a row above and half a row below the center.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.length == 0) {
            // Returning false passes the touch on, so no drag state starts while the view is
            // disabled or empty.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it where it is; scrolling is still true then, so
                // startScrolling reports nothing new.
                scroller.forceFinished(true);
                lastY = event.getY();
                startScrolling();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second, the unit of both the fling threshold
                // and Scroller.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling runs in Scroller's own coordinates from 0 with wide bounds;
                    // computeScroll turns its positions into deltas from lastScrollerY.
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -100000, 100000);
                    postInvalidateOnAnimation();
                } else {
                    // A slow release snaps to the nearest row and ends the scroll.
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the wheel by dy pixels, turning the current item as whole items pass the middle. */
    private void scrollBy(float dy) {
        offset += dy;
        float h = itemHeight();
        // Truncates toward zero, so only whole rows turn the wheel: h 60 and offset 130 give steps
        // 2, the current item minus 2, and 10 px left over. A positive (downward) offset moves to
        // earlier items.
        int steps = (int) (offset / h);
        if (steps != 0) {
            int target = currentItem - steps;
            if (!cyclic && (target < 0 || target >= items.length)) {
                // At an end the wheel stops on the first or last item and may overshoot by at most
                // half a row: current 0, h 60 and offset 70 give target -1, clamped to 0, so steps
                // 0 and offset min(30, 70) = 30.
                target = Math.max(0, Math.min(items.length - 1, target));
                steps = currentItem - target;
                offset = Math.max(-h / 2, Math.min(h / 2, offset - steps * h));
            } else {
                offset -= steps * h;
            }
            setCurrentItem(target);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this as the view draws. Each frame applies the fling's progress and
        // asks for another frame until the Scroller is done, then settles.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void settle() {
        float h = itemHeight();
        // More than half a row off moves one item in the direction of the offset: with h 60,
        // offset -40 selects the next item, while offset 20 keeps the current one.
        if (Math.abs(offset) > h / 2) {
            setCurrentItem(currentItem - (int) Math.signum(offset));
        }
        offset = 0;
        invalidate();
        finishScrolling();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    public interface OnChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }
}

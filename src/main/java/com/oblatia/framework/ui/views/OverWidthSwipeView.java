/*
 * Lays out a swipeable row of two children side by side, the first at the view's full width and
 * the second just past its right edge, and shows the second by scrolling the whole group
 * horizontally. Touches pass to the children until a mostly horizontal move passes the touch slop.
 * From then on the group takes the gesture and follows the finger with scrollTo, clamped between 0
 * and the second child's width. On release it settles open or closed with a Scroller, which
 * computeScroll advances each frame. The opened flag, changed only in setOpened, is what the
 * content's tap listener reads to decide whether to close the row.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row wider than the list: its first child (the row's content) fills the width, and its
 * second child (a delete button) waits past the right edge. Swiping the row left opens it, showing
 * the button; a tap on the content of an open row closes it instead of opening the item.
 */
public class OverWidthSwipeView extends ViewGroup {

    public interface OnSwipeChangeListener {
        /** The row opened (true) or closed (false). */
        void onChanged(boolean open);
    }

    /**
     * Length in milliseconds of the settle animation that starts on release.
     */
    private static final int SETTLE_DURATION = 200;

    /**
     * A new touch or close() aborts it, so the row stops where it is instead of sliding back.
     */
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Whether the row was last settled open; it becomes true as the settle animation starts, not
     * when it ends.
     */
    private boolean opened;
    /**
     * Once set, onInterceptTouchEvent returns true, so the rest of the gesture goes to
     * onTouchEvent.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Each move scrolls by the distance from this x, not from downX, and then stores the new x
     * here.
     */
    private float lastX;
    /**
     * Package-private so the content tap listener can read it.
     */
    View.OnClickListener onContentClickListener;
    private View.OnClickListener onDeleteClickListener;
    private OnSwipeChangeListener onSwipeChangeListener;

    public OverWidthSwipeView(Context context) {
        this(context, null);
    }

    public OverWidthSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View delete() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * With no second child this is 0, so the clamp in onTouchEvent keeps the row from opening.
     */
    private int deleteWidth() {
        View delete = delete();
        return delete == null ? 0 : delete.getMeasuredWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content() != null) {
            content().setOnClickListener(new OverWidthSwipeViewClickListener(this));
        }
        if (delete() != null) {
            delete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes before the delete listener runs, so the swipe listener hears
                    // the close first.
                    close();
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = content();
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        View delete = delete();
        if (delete != null) {
            LayoutParams params = delete.getLayoutParams();
            // A fixed width above 0 is used exactly. MATCH_PARENT, WRAP_CONTENT or 0 let the
            // button size itself, up to the row's width.
            int deleteWidthSpec = params != null && params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            // The button takes the content's height, which is 0 when there is no content.
            delete.measure(deleteWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The measured width leaves out the button, which stays outside the row until the row is
        // scrolled.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = content();
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View delete = delete();
        if (delete != null) {
            // The button starts at x = width; with a 120 px button, scrolling from 0 to 120 brings
            // it fully into view.
            delete.layout(width, 0, width + delete.getMeasuredWidth(), delete.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts undragged, so a tap still reaches the children.
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // The move must pass the slop and be more horizontal than vertical. With slop 8,
                // dx 12 and dy 5 start a drag; dx 12 and dy 20 leave the gesture to the parent.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    // Measuring from here keeps the first scroll from jumping by the slop
                    // distance.
                    lastX = event.getX();
                    // Keeps the parent, such as a scrolling list, from taking the gesture back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                // Returning true claims the gesture when no child consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving left raises scrollX: with scrollX 30, lastX 200 and x 180, the result is
                // 50.
                int scrollX = (int) (getScrollX() + lastX - event.getX());
                // With a 120 px button, 150 clamps to 120 and -10 clamps to 0.
                scrollTo(Math.max(0, Math.min(scrollX, deleteWidth())), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half the button's width the row settles open, else closed.
                settle(getScrollX() > deleteWidth() / 2);
                return true;
            default:
                return true;
        }
    }

    private void settle(boolean open) {
        int target = open ? deleteWidth() : 0;
        // From 70 with a 120 px button, opening scrolls by 50 and closing by -70.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SETTLE_DURATION);
        // The redraw this asks for calls computeScroll, which keeps the animation moving.
        invalidate();
        setOpened(open);
    }

    /** Records whether the row is open and tells the listener when that changes. */
    private void setOpened(boolean open) {
        // Settling again to the same state does not notify the listener twice.
        if (opened != open) {
            opened = open;
            if (onSwipeChangeListener != null) {
                onSwipeChangeListener.onChanged(open);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Asks for another frame until the scroller reports that it has finished.
            postInvalidate();
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /** Closes the row (at once, so a recycled row shows its content). */
    public void close() {
        // Aborting stops computeScroll from moving the row away from 0 afterwards.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
        setOpened(false);
    }

    public void setOnContentClickListener(View.OnClickListener listener) {
        this.onContentClickListener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
        this.onSwipeChangeListener = listener;
    }
}

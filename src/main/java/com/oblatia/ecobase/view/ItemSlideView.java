/*
 * Makes a row that swipes horizontally to reveal an action panel. Its only child must be a
 * LinearLayout whose first child is the content and whose second child is the panel. Measuring
 * widens the content to the screen width minus sidePadding, layout places the panel right after
 * the content, and on finger release the scroll snaps fully open or closed. The closed flag tracks
 * the snapped position, and the listener is told when the row opens.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.oblatia.ecobase.view.sliding.SlidingListener;
import com.oblatia.sdk.core.DisplayUtils;

public class ItemSlideView extends HorizontalScrollView {

    private boolean slideEnabled = true;
    private boolean closed = true;
    private final static String TAG = "ItemSlideView";
    private int rightWidth;
    private int sidePadding;
    private int menuWidth;
    private SlidingListener slidingListener;

    public ItemSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ItemSlideView(Context context) {
        this(context, null);
    }

    public ItemSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Marks the row closed and jumps to offset 0 at once; resetSmooth and closeMenu animate there
     * instead.
     */
    public void reset() {
        closed = true;
        this.scrollTo(0, 0);
    }

    public void resetSmooth() {
        closed = true;
        this.smoothScrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Requires a LinearLayout child holding at least one view; otherwise the cast or the child
        // lookup fails.
        LinearLayout childAt = (LinearLayout) this.getChildAt(0);

        View mChild = childAt.getChildAt(0);

        // sidePadding counts only if setLeftAndRightPadding was called before this measure; the
        // width is written straight into the content's layout params.
        mChild.getLayoutParams().width = DisplayUtils.getScreenWidth(getContext()) - sidePadding;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setLeftAndRightPadding(int sidePadding) {
        this.sidePadding = sidePadding;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LinearLayout viewgroup = (LinearLayout) this.getChildAt(0);
        View mChild = viewgroup.getChildAt(0);
        View mChild2 = viewgroup.getChildAt(1);

        // The panel's width (the one set, else its measured width) is also the open scroll offset
        // used by onTouchEvent.
        rightWidth = menuWidth > 0 ? menuWidth : mChild2.getMeasuredWidth();

        // 调整第一个childview的宽
        viewgroup.layout(viewgroup.getLeft(), viewgroup.getTop(), viewgroup
                .getLeft() + getMeasuredWidth() + rightWidth, viewgroup.getBottom());
        // The inner layout spans the view width plus the panel, and the content fills exactly the
        // view width with the panel after it, so a scroll of rightWidth shows the whole panel.
        mChild.layout(mChild.getLeft(), mChild.getTop(),
                mChild.getLeft() + getMeasuredWidth(), mChild.getBottom());
        // 调整第二个childview的位置
        mChild2.layout(mChild.getLeft() + getMeasuredWidth(),
                mChild.getTop(), mChild.getLeft() + getMeasuredWidth()
                        + rightWidth, mChild.getBottom());

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // A disabled row consumes no touches, so it neither scrolls nor snaps.
        if (!slideEnabled) {
            return false;
        }

        // Only release and cancel are handled here; move events go to HorizontalScrollView, which
        // does the dragging.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP) {

            // Snap rule with a 70 px threshold: from closed, a drag past 70 opens; from open, a
            // drag back below rightWidth - 70 closes. With rightWidth 200, opening needs scrollX
            // above 70 and closing needs it below 130; otherwise the row springs back to where it
            // was.
            if (closed) {
                if (this.getScrollX() > 70) {
                    closed = false;
                    this.smoothScrollTo(rightWidth, 0);
                    if (slidingListener != null) {
                        // Called only on a change from closed to open, not when an open row snaps
                        // back open.
                        slidingListener.setOpenSlidingMenu(this);
                    }
                } else {
                    smoothScrollTo(0, 0);
                }
            } else {
                if (this.getScrollX() < rightWidth - 70) {
                    closed = true;
                    smoothScrollTo(0, 0);
                } else {
                    smoothScrollTo(rightWidth, 0);
                }

            }
            // Consuming release events here keeps HorizontalScrollView from handling them, so no
            // fling follows the snap.
            return true;
        }

        return super.onTouchEvent(ev);

    }

    public void setSlide(boolean can) {
        this.slideEnabled = can;
    }

    /** The action panel's width (px), in place of the panel's own measured width. */
    public void setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
    }

    /** Told when this row's panel opens (the list keeps one open at a time). */
    public void setSlidingListener(SlidingListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    public boolean isOpen() {
        return !closed;
    }

    public void closeMenu() {
        resetSmooth();
    }

}

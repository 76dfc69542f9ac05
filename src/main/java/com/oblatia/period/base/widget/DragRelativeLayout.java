package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The container of a full-screen picture that can be dragged up or down to close: once a
 * one-finger move is more vertical than horizontal and longer than the touch slop, it takes the
 * touches over and hands each step of the move to its OnDragListener, then the lift.
 */
public class DragRelativeLayout extends RelativeLayout {

    /** Moves the picture that a drag takes and decides, on release, whether the screen closes. */
    public interface OnDragListener {
        /** True while the view is still sliding after a release: no new drag starts then. */
        boolean isAnimating();

        /** One step of the drag, in pixels since the last step (down is positive). */
        void onDrag(float dy);

        void onRelease();

        /** The view that a drag moves; none, no drag. */
        View getDragView();
    }

    private OnDragListener dragListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragListener == null || dragListener.isAnimating() || dragListener.getDragView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || dragListener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragListener.onDrag(ev.getY() - lastY);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragListener.onRelease();
                return true;
            default:
                return true;
        }
    }
}

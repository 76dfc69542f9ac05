package com.oblatia.seeyoubaby.common.widget.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The container of a preview that can be dragged down to close: it takes over the touches once a
 * downward drag starts and hands them to its DragCloseListener.
 */
public class DragRelativeLayout extends RelativeLayout {

    private DragCloseListener dragListener;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragCloseListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragListener != null && dragListener.handleTouchEvent(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragListener != null && dragListener.handleTouchEvent(this, ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Root layout that turns a press-and-release without dragging into a click on tapListener.
 * onTouchEvent records the down point and cancels the tap once movement exceeds the system touch
 * slop on either axis. On release it fires the listener if the tap survived. It returns true for
 * every event, so it keeps the whole gesture once it receives the down event.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.oblatia.framework.app.AppContext;

public class MkiiImageTextVideoViewRootLayout extends RelativeLayout {

    /**
     * Down position and whether the current press still counts as a tap; the flag is reset on up
     * and cancel.
     */
    private float downX, downY;
    private boolean tapInProgress;
    private int touchSlop;
    public OnClickListener tapListener;

    public MkiiImageTextVideoViewRootLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public MkiiImageTextVideoViewRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public MkiiImageTextVideoViewRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MkiiImageTextVideoViewRootLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // Scaled touch slop in pixels, taken from the application context.
        touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
    }

    public void setTapListener(OnClickListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapInProgress = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Each axis is checked separately against the slop, e.g. a slop of 8 px is
                // exceeded by a 9 px horizontal drift even with no vertical move.
                if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    tapInProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapInProgress && tapListener != null) {
                    tapListener.onClick(this);
                }
                tapInProgress = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapInProgress = false;
                break;
        }
        return true;
    }
}

/*
 * Tells the listener when a leftward drag past the end of its first child, a sideways list, ends
 * with the finger lifted. onInterceptTouchEvent notes where each gesture starts and takes it over
 * once a leftward drag beyond the touch slop meets a list that cannot scroll further right. The
 * pullingPastEnd flag then makes onTouchEvent consume the rest and fire onScrollEnd on ACTION_UP;
 * each ACTION_DOWN clears the flag.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of a sideways list (the feed's short-video card): a drag on past the list's end, once the
 * list can scroll no further, tells the listener (the card opens its "more" page). While scrolling is
 * off the frame keeps the drags from the list.
 */
public class HorizontalScrollLayout extends FrameLayout {

    public interface OnScrollListener {
        void onScrollEnd();
    }

    private OnScrollListener onScrollListener;
    private boolean scrollEnabled = true;
    private final int touchSlop;
    private float downX;
    private boolean pullingPastEnd;

    public HorizontalScrollLayout(Context context) {
        this(context, null);
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * No child counts as being at the end, so a drag can then trigger the listener.
     */
    private boolean listAtEnd() {
        View list = getChildCount() > 0 ? getChildAt(0) : null;
        return list == null || !list.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every event here, while onTouchEvent declines them, keeps the whole gesture
        // from the list.
        if (!scrollEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                pullingPastEnd = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16px, a touch that goes down at x=300 and moves to x=280
                // is 20px left, which is past the slop; it is taken only if the list cannot scroll
                // right.
                if (downX - ev.getX() > touchSlop && listAtEnd()) {
                    pullingPastEnd = true;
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
        if (!scrollEnabled) {
            return false;
        }
        if (pullingPastEnd && (ev.getActionMasked() == MotionEvent.ACTION_UP)) {
            pullingPastEnd = false;
            if (onScrollListener != null) {
                onScrollListener.onScrollEnd();
            }
            return true;
        }
        // The gesture is consumed until it ends, so the list does not get it back.
        return pullingPastEnd || super.onTouchEvent(ev);
    }
}

package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The frame of a feed video: while interception is on (the video plays by itself in the list) it
 * takes the touches, so a tap opens the item instead of reaching the player's own controls.
 */
public class InterceptRelativeLayout extends RelativeLayout {
    private boolean interceptEnabled;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    public void setInterceptEvent(boolean enabled) {
        setInterceptEnabled(enabled);
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEnabled || super.onInterceptTouchEvent(ev);
    }
}

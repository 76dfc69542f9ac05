/*
 * Wraps all children in one vertical LinearLayout, because a ScrollView takes a single child: the
 * zoom view sits first and the content views follow. Touch moves at the top of the scroll stretch
 * the zoom view's layout height. Scroll changes shift the zoom view down by half the scroll offset
 * and are passed on to the optional listener.
 */
package com.oblatia.pregnancy.plugin.widget.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header picture above its content: pulled down at the top, the header grows
 * with the finger and springs back on release; with parallax on, the header scrolls at half speed.
 * The detail screens of the can-eat / can-do tools put their cover picture in it.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * Told each time the view scrolls.
     */
    public interface OnScrollListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    /**
     * The scroll view's only child; index 0 is kept for the zoom view.
     */
    private final LinearLayout root;
    private View zoomView;
    private boolean zoomEnabled = true;
    private boolean parallax = true;
    private OnScrollListener onScrollListener;
    private int headerHeight;
    /**
     * A value of -1 means the current gesture has no baseline yet.
     */
    private float lastY = -1;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        // Replacing the header removes the old one first, so only one view sits at index 0.
        if (zoomView != null) {
            root.removeView(zoomView);
        }
        zoomView = view;
        root.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollContentView(View view) {
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && zoomView != null) {
            // Scrolling 200 px down shifts the header 100 px down, so it appears to move up at
            // half the content's speed.
            zoomView.setTranslationY(t / 2f);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomEnabled && zoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The first move of a gesture sets the baseline, because ACTION_DOWN falls to
                    // the default case and is not handled.
                    if (lastY < 0) {
                        lastY = ev.getY();
                    }
                    float dy = ev.getY() - lastY;
                    if (getScrollY() == 0 && dy > 0) {
                        // The header's laid-out height is read on the first pull and reused as its
                        // rest height afterwards.
                        if (headerHeight == 0) {
                            headerHeight = zoomView.getHeight();
                        }
                        // Half the pull distance is added: a 300 px header pulled 120 px becomes
                        // 360 px.
                        zoomView.getLayoutParams().height = headerHeight + (int) (dy / 2);
                        zoomView.requestLayout();
                        // Consuming the event keeps the ScrollView from scrolling while the header
                        // stretches.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    if (headerHeight > 0) {
                        zoomView.getLayoutParams().height = headerHeight;
                        zoomView.requestLayout();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}

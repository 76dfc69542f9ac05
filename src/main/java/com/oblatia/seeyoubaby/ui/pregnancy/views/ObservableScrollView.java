/*
 * ScrollView that passes each scroll-position change to one optional listener, right after the
 * superclass handles it.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的Scrollview
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ScrollView滚动的接口
     */
    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held; setting a new one replaces the last, and null stops the calls.
     */
    private OnScrollChangedListener mScrollListener;


    /**
     * Receives the new and old horizontal and vertical scroll offsets in px, in that order.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(OnScrollChangedListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

}

package com.oblatia.seeyoubaby.circle.widgets.label;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.ecobase.view.flowlayout.FlowLayout;

/**
 * The tag page's wrapping rows of tag labels (the shop's FlowLayout), telling a listener after each layout, so that
 * the page keeps the newest tags in view.
 */
public class FlexWrapLayout extends FlowLayout {

    private OnLayoutChangedListener onLayoutChangedListener;

    public FlexWrapLayout(Context context) {
        super(context);
    }

    public FlexWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutChangedListener(OnLayoutChangedListener listener) {
        this.onLayoutChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (onLayoutChangedListener != null) {
            onLayoutChangedListener.onLayoutChanged();
        }
    }

    public interface OnLayoutChangedListener {
        void onLayoutChanged();
    }
}

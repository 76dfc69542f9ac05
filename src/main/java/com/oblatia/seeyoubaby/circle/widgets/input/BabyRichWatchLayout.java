/*
 * Tracks the soft keyboard by passing each measured height of this layout to a LayoutHeightTracker
 * built on the hosting Activity. It stores whether the keyboard is shown and tells one optional
 * listener. onMeasure calls updateKeyboardState before normal measuring, so the flag is current
 * before children measure. The panel-visible flag is only stored here, and RichInputBottomGroup
 * reads both flags.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘高度
 */
public class BabyRichWatchLayout extends LinearLayout {

    private LayoutHeightTracker keyboardHelper;
    //保持软键盘状态
    private boolean keyboardShown = false;
    private boolean panelVisible = false;
    private KeyboardStateListener keyboardListener;

    public BabyRichWatchLayout(Context context) {
        super(context);
        initKeyboardHelper();
    }

    public BabyRichWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboardHelper();
    }

    public BabyRichWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboardHelper();
    }

    private void initKeyboardHelper() {
        // The context is cast to Activity, so inflating this layout with any other context throws
        // ClassCastException during construction.
        keyboardHelper = new LayoutHeightTracker((Activity) getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is used; its mode is ignored.
        int childSize = MeasureSpec.getSize(heightMeasureSpec);
        updateKeyboardState(childSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateKeyboardState(int height) {
        int heightDiff = keyboardHelper.calculateHeightChange(height);
        // A zero change leaves both the flag and the listener untouched for this pass.
        if (heightDiff == 0) {
            return;
        }
        // A positive difference means shown and a negative one means hidden; the listener gets the
        // same boolean.
        if (heightDiff > 0) {
            keyboardShown = true;
        } else {
            keyboardShown = false;
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyboardStateChanged(heightDiff <= 0 ? false : true);
        }
    }

    public boolean isPanelVisible() {
        return panelVisible;
    }

    public void setPanelVisible(boolean panelVisible) {
        this.panelVisible = panelVisible;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void setKeyboardListener(KeyboardStateListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardStateListener {
        public void onKeyboardStateChanged(boolean state);
    }


}

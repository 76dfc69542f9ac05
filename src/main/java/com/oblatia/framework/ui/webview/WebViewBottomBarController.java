/*
 * Keeps the back and forward arrow views' enabled states in step with page navigation; both start
 * disabled, and updateBottomBarState then sets each one from its flag.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

public class WebViewBottomBarController {
    private View mBackArrowView = null;// 返回
    private View mForwardArrowView = null;// 前进

    public WebViewBottomBarController(View backArrow, View forwardArrow) {
        mBackArrowView = backArrow;
        mForwardArrowView = forwardArrow;
        // The constructor disables both views without null checks, so both must be non-null.
        mBackArrowView.setEnabled(false);
        mForwardArrowView.setEnabled(false);
    }

    public void updateBottomBarState(boolean enableBack, boolean enableForward) {
        if (mBackArrowView != null) {
            mBackArrowView.setEnabled(enableBack);
        }

        if (mForwardArrowView != null) {
            mForwardArrowView.setEnabled(enableForward);
        }
    }
}

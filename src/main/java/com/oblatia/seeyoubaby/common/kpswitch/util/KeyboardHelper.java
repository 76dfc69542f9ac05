package com.oblatia.seeyoubaby.common.kpswitch.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.oblatia.seeyoubaby.common.kpswitch.KeyboardHeightProvider;

/**
 * Watches an activity's or a dialog's window for the soft keyboard: the part of the window that the keyboard
 * covers is its height. The panel takes that height, and both it and the listener hear when the
 * keyboard comes up or goes.
 */
public class KeyboardHelper {

    public interface OnPanelChangeListener {
        void onPanelChanged(boolean isShown);
    }

    /** Less than this part of the window covered is a navigation bar, not a keyboard. */
    private static final float MIN_KEYBOARD_SHARE = 0.15f;

    public static ViewTreeObserver.OnGlobalLayoutListener register(Activity activity,
            final KeyboardHeightProvider panel, final OnPanelChangeListener listener) {
        return watch(activity.getWindow().getDecorView(), panel, listener);
    }

    /** As register, for a dialog's own window; returns the listener that detach takes. */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Dialog dialog,
            KeyboardHeightProvider panel, OnPanelChangeListener listener) {
        return watch(dialog.getWindow().getDecorView(), panel, listener);
    }

    /** Removes a listener that attach returned from the dialog window's view tree (nothing when either is null). */
    public static void detach(Dialog dialog, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (dialog == null || listener == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private static ViewTreeObserver.OnGlobalLayoutListener watch(final View root,
            final KeyboardHeightProvider panel, final OnPanelChangeListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = root.getHeight() - visible.bottom;
                boolean nowShowing = covered > root.getHeight() * MIN_KEYBOARD_SHARE;
                if (nowShowing && panel != null) {
                    panel.refreshHeight(covered);
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (panel != null) {
                        panel.onKeyboardShowing(nowShowing);
                    }
                    if (listener != null) {
                        listener.onPanelChanged(nowShowing);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }
}

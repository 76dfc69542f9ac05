/*
 * Holds two flags. panelVisible changes only through setPanelVisible, so it always matches the
 * view's visibility. keyboardShowing is set only by onKeyboardShowing. A keyboard watcher drives
 * refreshHeight and onKeyboardShowing. onWindowAttached must run before showKeyboard can do
 * anything.
 */
package com.oblatia.seeyoubaby.common.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.oblatia.seeyoubaby.common.kpswitch.KeyboardHeightProvider;
import com.oblatia.seeyoubaby.common.kpswitch.KeyboardPanel;
import com.oblatia.seeyoubaby.common.kpswitch.KeyboardWindowListener;

/**
 * The panel (an emoji board, say) that stands where the soft keyboard stands: it takes the
 * keyboard's last height, and it is shown in the keyboard's place or hidden when the keyboard
 * comes up.
 */
public class KPSwitchPanelFrameLayout extends FrameLayout
        implements KeyboardPanel, KeyboardHeightProvider, KeyboardWindowListener {

    private boolean panelVisible;
    private boolean keyboardShowing;
    private Window window;

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
        // Starts hidden, so the view agrees with panelVisible's default of false.
        setVisibility(GONE);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public void onWindowAttached(Window window) {
        this.window = window;
    }

    @Override
    public void setPanelVisible(boolean isPanelVisible) {
        panelVisible = isPanelVisible;
        setVisibility(isPanelVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isPanelVisible() {
        return panelVisible;
    }

    @Override
    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    @Override
    public void showKeyboard() {
        // Uses the focused view of the window passed to onWindowAttached; with no window or no
        // focused view, nothing happens.
        View focus = window != null ? window.getCurrentFocus() : null;
        if (focus != null) {
            inputMethodManager().showSoftInput(focus, 0);
        }
    }

    @Override
    public void hideKeyboard() {
        // Goes through this view's own window token, so it works whichever view holds focus.
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void refreshHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Skips zero or negative heights and a view with no layout params yet. It relays out only
        // on a change: a covered height of 840 px against a current 840 does nothing.
        if (height > 0 && params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    public void onKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
        // The keyboard coming up always hides the panel. The keyboard going away leaves the panel
        // as it is, so the panel can stay in its place.
        if (showing) {
            setPanelVisible(false);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

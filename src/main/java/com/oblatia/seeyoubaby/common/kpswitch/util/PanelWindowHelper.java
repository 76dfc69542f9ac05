package com.oblatia.seeyoubaby.common.kpswitch.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.seeyoubaby.common.kpswitch.widget.KPSwitchPanelFrameLayout;

/**
 * Switches between the soft keyboard and the panel that stands in its place: the switch button
 * toggles them, a touch on the input while the panel shows brings the keyboard back.
 */
public class PanelWindowHelper {

    public interface OnPanelWindowChangeListener {
        /** The switch button was pressed; isShown tells whether the panel now shows. */
        void onPanelWindowChange(View view, boolean isShown);
    }

    public static void bind(final Window window, final KPSwitchPanelFrameLayout panel, View switchButton,
                            final View focusView, final OnPanelWindowChangeListener listener) {
        if (panel == null) {
            return;
        }
        panel.onWindowAttached(window);
        if (switchButton != null) {
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean showPanel = !panel.isPanelVisible();
                    if (showPanel) {
                        showPanel(window, panel);
                    } else {
                        showKeyboard(window, panel, focusView);
                    }
                    if (listener != null) {
                        listener.onPanelWindowChange(v, showPanel);
                    }
                }
            });
        }
        focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && panel.isPanelVisible()) {
                    showKeyboard(window, panel, focusView);
                }
                return false;
            }
        });
    }

    /** The keyboard up for focusView, the panel away. */
    public static void showKeyboard(Window window, KPSwitchPanelFrameLayout panel, View focusView) {
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, 0);
        if (panel != null) {
            panel.setPanelVisible(false);
        }
    }

    /** The panel in the keyboard's place. */
    public static void showPanel(Window window, KPSwitchPanelFrameLayout panel) {
        if (panel == null) {
            return;
        }
        panel.setPanelVisible(true);
        View focus = window.getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
        panel.hideKeyboard();
    }

    /** Both the panel and the keyboard away. */
    public static void hidePanel(KPSwitchPanelFrameLayout panel) {
        if (panel == null) {
            return;
        }
        panel.setPanelVisible(false);
        panel.hideKeyboard();
    }
}

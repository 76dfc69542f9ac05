package com.oblatia.seeyoubaby.common.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hides and shows a full-screen page's chrome (the status bar); screens extend hide/show to hide
 * their own bars with it. The animate forms are the tap-to-toggle of a preview.
 */
public class ImmersiveChromeHelper {
    private final Activity activity;
    private boolean hidden;

    public ImmersiveChromeHelper(Activity activity) {
        this.activity = activity;
    }

    /** The chrome's state at start: hidden or not (the second flag: show again without animating). */
    public void init(boolean hide, boolean immediate) {
        if (hide) {
            hide();
        } else {
            hidden = false;
        }
    }

    public void hide() {
        hidden = true;
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void show() {
        hidden = false;
        Window window = activity.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void animateHide() {
        hide();
    }

    public void animateShow() {
        show();
    }

    public boolean isHidden() {
        return hidden;
    }
}

package com.oblatia.monitor.view.snackbar;

import android.view.View;

/**
 * View ids for the monitor's snackbars.
 */
public class SnackbarIds {
    public static int nextId() {
        return View.generateViewId();
    }
}

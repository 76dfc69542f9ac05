package com.oblatia.framework.ui.listener;

/**
 * Told whether a step (a chat opened, a session checked) succeeded.
 */
public interface OnResultListener {
    void onResult(boolean success);
}

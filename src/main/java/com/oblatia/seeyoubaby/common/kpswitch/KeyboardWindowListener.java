/*
 * Declares one callback, onWindowAttached, which hands implementers a Window.
 */
package com.oblatia.seeyoubaby.common.kpswitch;

import android.view.Window;

/**
 * 键盘Window监听器
 */
public interface KeyboardWindowListener {
    public void onWindowAttached(Window window);
}

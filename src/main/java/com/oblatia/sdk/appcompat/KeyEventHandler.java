/*
 * Default key handling for AppActivity. Each method returns the framework's own result through the
 * host's super* method, so a subclass overrides only the methods it changes.
 */
package com.oblatia.sdk.appcompat;

import android.view.KeyEvent;

public class KeyEventHandler {

    public boolean onKeyUp(AppActivity activity, DelegateConfig host, int keyCode, KeyEvent event) {
        return host.superOnKeyUp(keyCode, event);
    }


    public boolean onKeyDown(AppActivity activity, DelegateConfig host, int keyCode, KeyEvent event) {
        return host.superOnKeyDown(keyCode, event);
    }


    public boolean dispatchKeyEvent(AppActivity activity, DelegateConfig host, KeyEvent event) {
        return host.superDispatchKeyEvent(event);
    }
}

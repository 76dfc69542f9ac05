package com.oblatia.ecobase.listener;

import android.view.KeyEvent;

/**
 * Told of the key events of the activity that hosts a shop page; true consumes the event.
 */
public interface OnKeyEventListener {
    boolean onKeyEvent(int keyCode, KeyEvent event);
}

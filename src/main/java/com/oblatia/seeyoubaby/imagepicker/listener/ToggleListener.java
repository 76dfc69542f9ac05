/*
 * Callback that receives the new on or off state whenever something is toggled.
 */
package com.oblatia.seeyoubaby.imagepicker.listener;

public interface ToggleListener {
    void onToggle(boolean enable);
}

/*
 * Holds one boolean flag, defaulting to false and set by the constructor.
 */
package com.oblatia.pregnancy.event;

public class ToggleEvent {
    public boolean flag = false;

    public ToggleEvent(boolean flag) {
        this.flag = flag;
    }
}

package com.oblatia.pregnancy.event;

/** The home asks to switch the user's mode (trying to conceive, pregnant, mother). */
public class SwitchModeEvent {
    public int mode;

    public SwitchModeEvent(int mode) {
        this.mode = mode;
    }
}

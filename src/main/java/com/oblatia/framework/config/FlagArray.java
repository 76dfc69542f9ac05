package com.oblatia.framework.config;

/**
 * A fixed number of on/off switches, all on at first; a screen or the application turns off the
 * ones it does not want (switch 0: inject the screen's dependencies).
 */
public class FlagArray {

    private final boolean[] switches;

    public FlagArray(int size) {
        switches = new boolean[size];
        java.util.Arrays.fill(switches, true);
    }

    public void setSwitch(int index, boolean on) {
        switches[index] = on;
    }

    public boolean isSwitchOn(int index) {
        return index >= 0 && index < switches.length && switches[index];
    }

    public boolean isEnabled(int index) {
        return isSwitchOn(index);
    }

    public boolean isOpen(int index) {
        return isSwitchOn(index);
    }
}

/*
 * Holds one process-wide on/off flag, on by default, that any caller can read or change.
 */
package com.oblatia.framework.ui;

public class GlobalSwitch {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        GlobalSwitch.enabled = enabled;
    }
}

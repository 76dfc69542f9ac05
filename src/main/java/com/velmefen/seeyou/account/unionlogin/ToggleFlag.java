/*
 * Immutable boolean holder: isEnabled returns whatever value the constructor was given.
 */
package com.velmefen.seeyou.account.unionlogin;

public class ToggleFlag {
    private boolean enabled = false;

    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}

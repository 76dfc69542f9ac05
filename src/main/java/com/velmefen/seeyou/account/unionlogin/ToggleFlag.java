package com.velmefen.seeyou.account.unionlogin;

public class ToggleFlag {
    private boolean enabled = false;

    public ToggleFlag(boolean z) {
        this.enabled = z;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}

package com.velmefen.seeyou.account.unionlogin;

/**
 * The end of a login with another app's saved account: whether it went through.
 */
public class UnionLoginEvent {
    private final boolean success;

    public UnionLoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

package com.oblatia.app.common.event;

/**
 * Posted when the user logs in or out.
 */
public class LoginStateEvent {
    public boolean isLogin;
    public boolean success;

    public LoginStateEvent(boolean isLogin, boolean success) {
        this.isLogin = isLogin;
        this.success = success;
    }

    public boolean isLogout() {
        return !isLogin;
    }
}

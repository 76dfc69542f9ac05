package com.velmefen.seeyou.ui.event;

/**
 * A login step's event (1 logged in, 8 third-party token with its login mode, ...); screens that
 * listen for AccountEvent receive it too.
 */
public class LoginEvent extends AccountEvent {
    public int loginMode;

    public LoginEvent(int type) {
        super(type);
    }

    public LoginEvent(int type, Object data) {
        super(type, data);
    }
}

package com.velmefen.seeyou.ui.event;

/**
 * An account screen's event on the EventBus: a type code (10 phone bound, 11 phone changed, 12 SMS
 * countdown with its data, 13 sending failed, 15 check passed, ...) and its data.
 */
public class AccountEvent {
    public int type;
    public Object data;

    public AccountEvent(int type) {
        this.type = type;
    }

    public AccountEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}

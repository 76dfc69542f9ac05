/*
 * Adds a message to ObjectEvent; only the two-argument constructor also sets the inherited data.
 */
package com.oblatia.app.common.event;

public class LoginEvent extends ObjectEvent {
    public String message;

    public LoginEvent(String message, Object data) {
        this.message = message;
        this.data = data;
    }

    public LoginEvent(String message) {
        this.message = message;
    }
}

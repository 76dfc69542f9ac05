/*
 * Has no fields; creating and passing an instance is its whole use.
 */
package com.oblatia.pregnancy.event;

public class SignalEvent {
    public SignalEvent() {
    }
}

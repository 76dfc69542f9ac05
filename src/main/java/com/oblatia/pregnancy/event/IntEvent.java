/*
 * Holds one int value, set by the constructor.
 */
package com.oblatia.pregnancy.event;

public class IntEvent {
    public int value;

    public IntEvent(int v) {
        this.value = v;
    }
}

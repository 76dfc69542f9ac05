/*
 * Holds one int value, initialised to 0 and then overwritten by the constructor.
 */
package com.oblatia.pregnancy.event;

public class IntValueEvent {
    public int value = 0;

    public IntValueEvent(int value) {
        this.value = value;
    }
}

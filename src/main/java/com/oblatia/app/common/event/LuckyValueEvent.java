package com.oblatia.app.common.event;

/**
 * Posted when the user's lucky value changed, with the new total.
 */
public class LuckyValueEvent {
    public final int value;

    public LuckyValueEvent(int value) {
        this.value = value;
    }
}

package com.oblatia.eco.tae.event;

/**
 * Whether the cart page shows its entry to the removed goods' record.
 */
public class RecordVisibilityEvent {
    public final boolean visible;

    public RecordVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}

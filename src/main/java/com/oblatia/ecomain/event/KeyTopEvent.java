package com.oblatia.ecomain.event;

/** A channel list was sent back to its top by its "back to top" button. */
public class KeyTopEvent {
    public final boolean toTop;

    public KeyTopEvent(boolean toTop) {
        this.toTop = toTop;
    }
}

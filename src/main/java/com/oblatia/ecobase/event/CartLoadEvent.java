package com.oblatia.ecobase.event;

/**
 * A cart load ended, with or without goods.
 */
public class CartLoadEvent {
    private final boolean hasData;

    public CartLoadEvent(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean hasData() {
        return hasData;
    }
}

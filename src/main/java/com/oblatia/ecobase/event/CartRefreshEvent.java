package com.oblatia.ecobase.event;

/**
 * Asks the cart pages to load the cart again: those of the cart page that opens on its own
 * (SheepCartActivity) or those of the mall's tab. A forced refresh (a pull) goes through even
 * while a refresh is running.
 */
public class CartRefreshEvent {
    private boolean sheepCart;
    private boolean forceRefresh;

    public CartRefreshEvent() {
    }

    public CartRefreshEvent(boolean sheepCart) {
        this.sheepCart = sheepCart;
    }

    public boolean isSheepCart() {
        return sheepCart;
    }

    public boolean isForce() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}

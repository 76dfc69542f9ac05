package com.oblatia.eco.tae.event;

/**
 * A cart sync ended: which cart page asked for it (the one that opens on its own, or the mall's
 * tab), and the cart it synced (null when there was none to send).
 */
public class CartSyncEvent {
    private final boolean sheepCart;
    private final String cart;

    public CartSyncEvent(boolean sheepCart, String cart) {
        this.sheepCart = sheepCart;
        this.cart = cart;
    }
}

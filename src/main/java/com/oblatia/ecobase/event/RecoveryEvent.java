package com.oblatia.ecobase.event;

/**
 * Posted when a shop web page asks its data back (EcoMainProtocolHelper.handleRecoveryData):
 * for the cart page that opens on its own (SheepCartActivity), false when the page before it is
 * the app's main screen (the cart of the mall's tab).
 */
public class RecoveryEvent {
    private final boolean sheepCart;

    public RecoveryEvent(boolean sheepCart) {
        this.sheepCart = sheepCart;
    }

    public boolean isSheepCart() {
        return sheepCart;
    }
}

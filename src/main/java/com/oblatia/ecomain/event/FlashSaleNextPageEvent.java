package com.oblatia.ecomain.event;

/**
 * Asks the flash sale page to show the session at tabIndex (the one after a list's last goods).
 */
public class FlashSaleNextPageEvent {
    public final int tabIndex;

    public FlashSaleNextPageEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}

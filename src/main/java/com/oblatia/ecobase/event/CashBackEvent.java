package com.oblatia.ecobase.event;

/**
 * A change of the user's cash-back records the shop's web page tells of: one recorded, one deleted.
 */
public class CashBackEvent {
    public final boolean isCashBack;
    public final boolean isCashBackDelete;

    public CashBackEvent(boolean isCashBack, boolean isCashBackDelete) {
        this.isCashBack = isCashBack;
        this.isCashBackDelete = isCashBackDelete;
    }
}

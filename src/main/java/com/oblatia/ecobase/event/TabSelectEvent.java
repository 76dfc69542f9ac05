package com.oblatia.ecobase.event;

/**
 * Asks the cart page to show its first tab (and load again while it is shown).
 */
public class TabSelectEvent {
    private final boolean selectFirst;

    public TabSelectEvent(boolean selectFirst) {
        this.selectFirst = selectFirst;
    }

    public boolean isSelectFirst() {
        return selectFirst;
    }
}

package com.oblatia.ecobase.event;

/**
 * Asks the shown shop pages to build their title bar again (its tips changed).
 */
public class TitleBarRefreshEvent {
    private final boolean needRefresh;

    public TitleBarRefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean needRefresh() {
        return needRefresh;
    }
}

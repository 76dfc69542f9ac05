package com.oblatia.ecobase.event;

/**
 * Shows (true) or hides (false) the loading view of the shop's web page, as the page asks.
 */
public class WebLoadEvent {
    private final boolean loading;

    public WebLoadEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}

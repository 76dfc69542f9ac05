package com.oblatia.ecobase.event;

/**
 * The coin page asks the pages showing the user's coins to load them again.
 */
public class YoubiRefreshEvent {
    public final String type;

    public YoubiRefreshEvent(String type) {
        this.type = type;
    }
}

package com.oblatia.ecobase.event;

/**
 * The end of a Taobao authorisation: on success the trade pages load again.
 */
public class RefreshEvent {
    private final boolean success;

    public RefreshEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

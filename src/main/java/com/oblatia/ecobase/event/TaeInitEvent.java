package com.oblatia.ecobase.event;

/**
 * The Taobao trade SDK's start has ended (AliTaeManager.init): a trade page waiting for it opens
 * its page, or shows the error when the start failed.
 */
public class TaeInitEvent {

    private final boolean success;

    public TaeInitEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

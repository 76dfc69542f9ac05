package com.oblatia.framework.ui.zip;

/**
 * Posted on the EventBus when ZipManager has unzipped (or failed to unzip) the package downloaded
 * from source.
 */
public class ZipEvent {
    public String source;
    public boolean success;

    public ZipEvent(String source, boolean success) {
        this.source = source;
        this.success = success;
    }
}

package com.oblatia.pregnancy.event;

/**
 * Asks the pregnancy screens to show their ad slot; type names which one (1 after an ovulation strip
 * result).
 */
public class AdvertDisplayEvent {
    public int type;

    public AdvertDisplayEvent(int type) {
        this.type = type;
    }
}

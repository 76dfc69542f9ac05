package com.oblatia.pregnancy.event;

/**
 * An ovulation strip's day changed: the kind of change (2 when the strip was deleted) and the strip's
 * shot time.
 */
public class PaperDateEvent {
    public int type;
    public long time;

    public PaperDateEvent(int type, long time) {
        this.type = type;
        this.time = time;
    }
}

package com.oblatia.pregnancy.event;

/** A change to the ovulation test strips: what happened, and when the strip was shot. */
public class OvulatePaperEvent {
    public int type;
    public long shootTime;

    public OvulatePaperEvent(int type) {
        this.type = type;
    }

    public OvulatePaperEvent(int type, long shootTime) {
        this.type = type;
        this.shootTime = shootTime;
    }
}

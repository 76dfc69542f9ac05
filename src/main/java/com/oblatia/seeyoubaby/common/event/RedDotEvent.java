package com.oblatia.seeyoubaby.common.event;

/** Whether the user's page should show its red dot (the user info says something is new). */
public class RedDotEvent {
    public final boolean show;

    public RedDotEvent(boolean show) {
        this.show = show;
    }
}

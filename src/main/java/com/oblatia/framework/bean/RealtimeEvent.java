package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when the app's pages become live again (realtime true) or stop being so.
 */
public class RealtimeEvent {
    public boolean realtime;

    public RealtimeEvent(boolean realtime) {
        this.realtime = realtime;
    }
}

package com.oblatia.app.common.event;

/**
 * Posted when the network changed, with the new network type (sdk NetworkUtils numbering).
 */
public class RecognizeDoneEvent {
    public final int netType;

    public RecognizeDoneEvent(int netType) {
        this.netType = netType;
    }
}

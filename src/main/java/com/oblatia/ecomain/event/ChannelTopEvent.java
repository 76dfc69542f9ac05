package com.oblatia.ecomain.event;

/** A channel list is back at its top (true) or has left it (false). */
public class ChannelTopEvent {
    public final boolean isTop;

    public ChannelTopEvent(boolean isTop) {
        this.isTop = isTop;
    }
}

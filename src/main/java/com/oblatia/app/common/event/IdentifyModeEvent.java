package com.oblatia.app.common.event;

/**
 * The user's identity mode changed; data holds the new mode as an Integer.
 */
public class IdentifyModeEvent extends ObjectEvent {
    public IdentifyModeEvent(Object data) {
        super(data);
    }
}

package com.oblatia.app.common.event;

/**
 * Base of event bus messages that carry one object.
 */
public class ObjectEvent {
    public Object data;

    public ObjectEvent() {
    }

    public ObjectEvent(Object data) {
        this.data = data;
    }
}

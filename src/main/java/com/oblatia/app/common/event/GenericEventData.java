package com.oblatia.app.common.event;

import android.os.Bundle;

import com.oblatia.app.common.model.EventParams;

/**
 * A behaviour event posted on the event bus after a step such as login completes: whether it
 * succeeded, its type and its data.
 */
public class GenericEventData {
    private final boolean success;
    private final EventParams params;
    private int eventType;
    private Bundle bundle;
    /** Whether the page it concerns is the one selected now. */
    public boolean selected;

    public GenericEventData(boolean success, EventParams params) {
        this.success = success;
        this.params = params;
    }

    public boolean isSuccess() {
        return success;
    }

    public EventParams getParams() {
        return params;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}

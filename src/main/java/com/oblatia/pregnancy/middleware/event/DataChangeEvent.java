package com.oblatia.pregnancy.middleware.event;

/** The user's data changed; data is what changed. */
public class DataChangeEvent {
    public Object data;

    public DataChangeEvent(Object data) {
        this.data = data;
    }
}

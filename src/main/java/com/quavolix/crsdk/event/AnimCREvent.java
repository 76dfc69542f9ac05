package com.quavolix.crsdk.event;

import com.quavolix.crsdk.model.CRModel;

/**
 * Tells the animated record ad what to do: 0 play the given ad, 2 show it again, 3 remove it.
 */
public class AnimCREvent {
    public final int code;
    public final CRModel data;

    public AnimCREvent(int code, CRModel data) {
        this.code = code;
        this.data = data;
    }
}

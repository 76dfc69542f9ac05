package com.oblatia.pregnancy.middleware.event;

/** The floating music layer may show again (TYPE_SHOW) or must hide (TYPE_HIDE). */
public class MiddlewareStateEvent {
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_HIDE = 2;

    public int type;

    public MiddlewareStateEvent(int type) {
        this.type = type;
    }
}

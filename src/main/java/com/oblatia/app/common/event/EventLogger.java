/*
 * Every public entry point funnels into recordEvent, which chooses between the tracker's labelled
 * and plain event calls. The four other methods are aliases that pass the same arguments through.
 */
package com.oblatia.app.common.event;

import android.content.Context;

/**
 * Counts a user action as a statistics event. The code says what goes with the event id: -323 an
 * event with a label (the attribute), -334 the event alone.
 */
public class EventLogger {
    public static final int CODE_EVENT_WITH_LABEL = -323;
    public static final int CODE_EVENT = -334;

    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void recordEvent(Context context, String eventId, int code, String label) {
        // A null context or event id drops the event without any report.
        if (context == null || eventId == null) {
            return;
        }
        // A code of -323 with label "share" calls trackEventAttribute with "share". A -323 with a
        // null label, or any other code such as CODE_EVENT or 0, falls back to the plain event, so
        // any label is dropped.
        if (code == CODE_EVENT_WITH_LABEL && label != null) {
            com.oblatia.framework.statistics.EventTracker.trackEventAttribute(context, eventId, label);
        } else {
            com.oblatia.framework.statistics.EventTracker.trackEvent(context, eventId);
        }
    }

    public void recordStatistic(Context context, String eventId, int code, String label) {
        recordEvent(context, eventId, code, label);
    }

    public void onEvent(Context context, String eventId, int code, String label) {
        recordEvent(context, eventId, code, label);
    }

    public void sendEvent(Context context, String eventId, int code, String label) {
        recordEvent(context, eventId, code, label);
    }

    public void trackEvent(Context context, String eventId, int code, String label) {
        recordEvent(context, eventId, code, label);
    }
}

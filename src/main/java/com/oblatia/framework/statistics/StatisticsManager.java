/*
 * Turns event calls into EventTracker calls: an id alone goes to trackEvent, and an id with
 * attributes goes to trackEventMap with every key and value made into text. StatisticsEvent
 * gathers an id, attributes and an optional context through chained calls before it is sent. Every
 * other public method hands its arguments unchanged to one of the four onEvent forms.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Counted user events (an event id with optional text attributes), handed to the event tracker
 * off the caller's thread. The many entry points are the same send under the names the modules
 * use.
 */
public class StatisticsManager {

    /**
     * An event being built: its id and its attributes.
     */
    public static class StatisticsEvent {
        private final String eventId;
        /**
         * Values are kept as text: put stores String.valueOf of the value, so a null value is
         * stored as the text "null".
         */
        private final Map<String, String> params = new HashMap<>();
        private Context context;

        public StatisticsEvent(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns this event so calls can be chained; putting a key again replaces its earlier
         * value.
         */
        public StatisticsEvent put(String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public StatisticsEvent addParam(String key, Object value) {
            return put(key, value);
        }

        public StatisticsEvent withContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Only sets the context, exactly as withContext does; nothing is checked.
         */
        public StatisticsEvent build(Context context) {
            return withContext(context);
        }

        public String getEventId() {
            return eventId;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * Copies any map into a new map of texts: for example {1=true} becomes {"1"="true"}. A null
     * map gives an empty map. When two keys turn into the same text, the entry put last wins.
     */
    private static Map<String, String> texts(Map<?, ?> map) {
        Map<String, String> out = new HashMap<>();
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return out;
    }

    public static void onEvent(Context context, String eventId) {
        EventTracker.trackEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String attribute) {
        Map<String, String> params = new HashMap<>();
        // The single text is sent under the fixed key "attribute".
        params.put("attribute", attribute);
        EventTracker.trackEventMap(context, eventId, params);
    }

    public static void onEvent(Context context, String eventId, Map<?, ?> params) {
        EventTracker.trackEventMap(context, eventId, texts(params));
    }

    public static void onEvent(Context context, StatisticsEvent event) {
        // A context set on the event wins; the context passed in is used only when the event has
        // none.
        Context c = event.getContext() != null ? event.getContext() : context;
        EventTracker.trackEventMap(c, event.getEventId(), event.getParams());
    }

    public static void logEvent(Context context, StatisticsEvent event) {
        onEvent(context, event);
    }

    public static void postEvent(Context context, StatisticsEvent event) {
        onEvent(context, event);
    }

    public static void report(Context context, StatisticsEvent event) {
        onEvent(context, event);
    }

    public static void report(Context context, String eventId, Map<?, ?> params) {
        onEvent(context, eventId, params);
    }

    public static void logEventId(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEventWithParams(Context context, String eventId, Map<?, ?> params) {
        onEvent(context, eventId, params);
    }

    public static void onEventWithParams(Context context, String eventId, Map<?, ?> params) {
        onEvent(context, eventId, params);
    }

    public static void onEventWithMap(Context context, String eventId, Map<?, ?> params) {
        onEvent(context, eventId, params);
    }
}

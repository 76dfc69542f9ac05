package com.oblatia.ecobase.statistics.nodeevent;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.statistics.EventTracker;

/**
 * The shop's page and click statistics ("nodes"), handed on to the app's event tracker: a page
 * enter and quit as page start and end, an event under the name "eco_" plus its node name.
 */
public class NodeEventStatistics {

    private static final String PREFIX = "eco_";
    private static NodeEventStatistics instance;

    /** Parameters put for the next tracked event, which takes them along and clears them. */
    private final Map<String, String> params = new HashMap<>();

    public static synchronized NodeEventStatistics getInstance() {
        if (instance == null) {
            instance = new NodeEventStatistics();
        }
        return instance;
    }

    public void putParam(String key, Object value) {
        synchronized (params) {
            params.put(key, String.valueOf(value));
        }
    }

    /** The parameters put so far, as a new map that an event's own keys join before it is tracked. */
    public Map<String, Object> getBaseParams() {
        synchronized (params) {
            return new HashMap<String, Object>(params);
        }
    }

    /** A 1-based position in a list as statistics give it: two digits, 3 is "03". */
    public static String getPosition(int position) {
        return String.format(Locale.US, "%02d", position);
    }

    public static void track(String event) {
        track(event, null);
    }

    /** An event with its parameters and those put before it, under the name "eco_" plus its name. */
    public static void track(String event, Map<String, ?> values) {
        Map<String, String> attributes = new HashMap<>();
        NodeEventStatistics statistics = getInstance();
        synchronized (statistics.params) {
            attributes.putAll(statistics.params);
            statistics.params.clear();
        }
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (!TextUtils.isEmpty(event) && AppContextHolder.getContext() != null) {
            EventTracker.onEvent(AppContextHolder.getContext(), PREFIX + event, attributes);
        }
    }

    public static void recordPageEnter(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            EventTracker.onPageStart(PREFIX + pageName);
        }
    }

    /** A page's entry with what it shows (its keyword, its mall), as its page start and an event. */
    public static void recordPageEnter(String pageName, Map<String, ?> values) {
        track(pageName, values);
        recordPageEnter(pageName);
    }

    /**
     * A view of the page path shown with the parameters put before it: an event under the path,
     * which takes those parameters along.
     */
    public void bindView(View view, String path) {
        if (view != null) {
            track(path);
        }
    }

    public static void recordPageQuit(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            EventTracker.onPageEnd(PREFIX + pageName);
        }
    }

    public static void recordEvent(String event) {
        onEvent(event);
    }

    public static void onEvent(String event) {
        if (!TextUtils.isEmpty(event) && AppContextHolder.getContext() != null) {
            EventTracker.trackEvent(AppContextHolder.getContext(), PREFIX + event);
        }
    }

    /** Parameters (a page's bi data) put for the next tracked event. */
    public void putParams(Map<String, ?> values) {
        if (values == null) {
            return;
        }
        synchronized (params) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}

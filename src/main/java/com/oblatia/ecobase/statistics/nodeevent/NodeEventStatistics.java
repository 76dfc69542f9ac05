package com.oblatia.ecobase.statistics.nodeevent;

import android.text.TextUtils;

import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.statistics.EventTracker;

/**
 * The shop's page and click statistics ("nodes"), handed on to the app's event tracker: a page
 * enter and quit as page start and end, an event under the name "eco_" plus its node name.
 */
public class NodeEventStatistics {

    private static final String PREFIX = "eco_";

    public static void recordPageEnter(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            EventTracker.onPageStart(PREFIX + pageName);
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
}

package com.oblatia.pregnancy.plugin.ui.home.mother;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;

/**
 * The mother home's click statistics: one event a named action.
 */
public class HomeMotherTracker {
    public static void track(String action) {
        EventTracker.trackEvent(AppContext.getContext(), "home_mother_" + action);
    }
}

package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.oblatia.ecobase.view.FlashSaleTimerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The count-down timers of the shop's pages, each under its page's activity and a tag: create puts a
 * timer into its container (the one it had under that tag is let go), cancel stops an activity's
 * timers.
 */
public class TimerManager {

    private static TimerManager instance;

    private final Map<Activity, Map<String, FlashSaleTimerView>> timers = new HashMap<>();

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public FlashSaleTimerView create(Activity activity, String key, FlashSaleTimerView.TimerStyle style,
                                     ViewGroup container, ViewGroup.LayoutParams params, String tag) {
        Map<String, FlashSaleTimerView> ofActivity = timers.get(activity);
        if (ofActivity == null) {
            ofActivity = new HashMap<>();
            timers.put(activity, ofActivity);
        }
        FlashSaleTimerView old = ofActivity.remove(tag);
        if (old != null) {
            old.setDisplayed(false);
            old.detachFromParent();
        }
        FlashSaleTimerView timer = new FlashSaleTimerView(activity, style, key);
        timer.attachToParent(container, params);
        ofActivity.put(tag, timer);
        return timer;
    }

    /** Stops the activity's timers, and takes them off their containers when detach. */
    public void cancel(Activity activity, boolean detach) {
        Map<String, FlashSaleTimerView> ofActivity = timers.remove(activity);
        if (ofActivity == null) {
            return;
        }
        for (Iterator<FlashSaleTimerView> it = ofActivity.values().iterator(); it.hasNext(); ) {
            FlashSaleTimerView timer = it.next();
            timer.setDisplayed(false);
            if (detach) {
                timer.detachFromParent();
            }
        }
    }
}

/*
 * Builds analytics context for tracked events and tracks page navigation through static state that
 * every caller shares. fillEventParams stamps an event map with times and with entry-source data
 * from GaConstant. For the "/event" path it also adds the session watcher's current page name.
 * recordPage and getPageTrail keep and print a short trail of recent pages.
 * refreshPreviousActivity walks the session watcher's activity stack and stores the name and id of
 * the activity beneath a given class, and isPreviousActivity and isPreviousPageName compare
 * against those stored values, so it must run first for them to mean anything.
 */
package com.oblatia.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.statistics.EventType;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.util.ChannelUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PageTracker {
	/**
	 * Holds at most three page names, oldest at the head, with no page repeated back to back.
	 */
	private static ConcurrentLinkedQueue<String> recentPages = new ConcurrentLinkedQueue();
	/**
	 * Written by refreshPreviousActivity, which resets it to an empty string on each call that
	 * finds a stack.
	 */
	public static String previousPageName = "";
	private static String previousActivityId = "";

	/**
	 * Fills and returns the same map it is given, creating one when params is null. Any exception
	 * inside is printed and swallowed, so the map comes back holding only the keys added before
	 * the failure.
	 */
	public static HashMap<String, Object> fillEventParams(String url, HashMap<String, Object> params, EventType type) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        try {
            long tracktime = System.currentTimeMillis();
            params.put("event_time", tracktime + "");
            String page_time = ChannelUtil.getPageTime();
            params.put("page_time", page_time);
            // Source fields are only considered for page, fragment and app-create events, and only
            // when GaConstant reports a nonzero source.
            if (isPageEvent(type)) {
                int from = GaConstant.getFrom();
                if (from != 0) {
                    String eventcode = (String) params.get("code");
                    // With source 1 and code "3" or "4", the source is attached only when the
                    // event's page is contained in GaConstant's extra params. For any other source
                    // or code it is attached unconditionally: for example source 2 with code "4"
                    // takes the else branch and always gets from-type 2.
                    if (from == 1
                    		&& (TextUtils.equals("4", eventcode) || TextUtils.equals("3", eventcode)) ) {
                        if (params.get("page") != null && GaConstant.getExtraParams() != null
                                && GaConstant.getExtraParams().contains((String) params.get("page"))) {
                            params.put("from-type", from);
                            params.put("from-params", GaConstant.getFromParams());
                            // A matching code "4" clears the extra params, so a later code "3" or
                            // "4" event for the same page no longer carries the source.
                            if (TextUtils.equals("4", eventcode)) {
                                GaConstant.setExtraParams("");
                            }
                        }
                    } else {
                        params.put("from-type", from);
                        params.put("from-params", GaConstant.getFromParams());
                    }
                }
            }
            if (TextUtils.equals("/event", url)) {
                String sname = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentPageName();
                params.put("pageName", sname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static boolean isPageEvent(EventType type) {
        if (type == EventType.TYPE_PAGE || type == EventType.TYPE_FRAGMENT || type == EventType.TYPE_APP_CREATE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the newest entry is compared, so A, B, A is kept while A, A is stored once. A null page
     * reaches offer, which throws NullPointerException on a ConcurrentLinkedQueue.
     */
    public static void recordPage(String page) {
        Object[] arr = recentPages.toArray();
        if (arr != null && arr.length > 0 && TextUtils.equals(page, (String) arr[arr.length - 1])) {
            return;
        }
        // Evicts the oldest entry before adding a fourth: the trail A, B, C plus D becomes B, C,
        // D.
        if (recentPages.size() >= 3) {
            recentPages.poll();
        }
        recentPages.offer(page);
    }

    /**
     * Joins the trail oldest first with "->", giving for example "B->C->D"; an empty trail yields
     * "".
     */
    public static String getPageTrail() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String sname : recentPages) {
            if (first) {
                first = false;
                sb.append(sname);
            } else {
                sb.append("->" + sname);
            }
        }
        return sb.toString();
    }

    /**
     * Returns 0 when the activity the scan ends on is alive and not finishing, else 1. A null
     * stack returns 1 and leaves the previous fields untouched.
     */
    public static int refreshPreviousActivity(String cls) {
        List<SoftReference<Activity>> act = ActivityWatcherHub.getInstance().getSessionWatcher().getActivityStack();
        if (act == null) {
            return 1;
        }
        previousPageName = "";
        previousActivityId = "";
        int rez = 1;
        int i = act.size() - 1;
        Activity matchedActivity = null;
        // Scans from the top of the stack (last index) downward, skipping null or cleared
        // references, and stops at the first activity whose simple class name equals cls.
        for (i = act.size() - 1; i >= 0; i--) {
            SoftReference<Activity> obserActivity = act.get(i);
            if(obserActivity == null || obserActivity.get() == null) continue;
            matchedActivity = obserActivity.get();
            if (TextUtils.equals(matchedActivity.getClass().getSimpleName(), cls)) {
                // Only the slot directly below the match is examined; if it is null or cleared,
                // both previous fields stay empty.
                if (i - 1 >= 0 && act.get(i-1) != null && act.get(i-1).get() != null) {
                    previousPageName = act.get(i-1).get().getClass().getSimpleName();
                    previousActivityId = act.get(i-1).get().hashCode()+"";
                }
                break;
            }
        }

        // When no class matches, matchedActivity holds the last live activity visited, the one
        // nearest index 0, and the result is taken from it.
        Activity ca = matchedActivity;
        if (ca != null && !ca.isFinishing()) {
            rez = 0;
        }
        return rez;
    }

    /**
     * Returns 1 only when both the name and the activity's hashCode string match the values stored
     * by the last refreshPreviousActivity, each compared ignoring case. pageName must be non-null
     * or equalsIgnoreCase throws.
     */
    public static int isPreviousActivity(String pageName, Activity ac) {
        if (pageName.equalsIgnoreCase(previousPageName)
                && previousActivityId.equalsIgnoreCase(ac.hashCode()+"")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Name-only variant of isPreviousActivity, returning 1 on a case-insensitive match against the
     * stored previous name.
     */
    public static int isPreviousPageName(String pageName) {
        if (pageName.equalsIgnoreCase(previousPageName)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A FrameworkActivity's own getPageName is preferred over the class simple name; with no top
     * activity the name starts empty.
     */
    public static String getCurrentPageName() {
        String currentPage = "";
        Activity ca = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
        if (ca != null) {
            if(ca instanceof FrameworkActivity){
            	 currentPage = ((FrameworkActivity)ca).getPageName();
            } else {
            	 currentPage = ca.getClass().getSimpleName();
            }
        }
        // When the resolved name equals ChannelUtil's activity page name, ChannelUtil's current
        // page is reported instead.
        if (TextUtils.equals(ChannelUtil.getActivityPageName(), currentPage)) {
            currentPage = ChannelUtil.getCurrentPage();
        }
        return currentPage;
    }
    
    /**
     * Maps two known package names to the simple name of their main activity; any other package
     * yields "".
     */
    public static String getAppMainActivity(Context context){
    	if("com.velmefen.seeyou".equalsIgnoreCase(context.getPackageName())){
    		return "SeeyouActivity";
    	}else if("com.velmefen.yunqi".equalsIgnoreCase(context.getPackageName())){
    		return "MainActivity";
    	}
    	return "";
    }
}

/*
 * Moves analytics events onto one background HandlerThread and hands them to UmEventSender there.
 * The public track and onEvent overloads all end in sendEventMessage, except the deprecated String
 * overload of trackEventAttribute. sendEventMessage wraps context, event name and string
 * attributes in a UmMessage and posts it to umHandler. The thread's handleMessage passes it to
 * dispatchEvent, which sends a map with "event" and "attribute" keys. Events are delivered one at
 * a time in posting order, and callers never wait for the send; that String overload instead sends
 * directly on the caller's thread.
 */
package com.oblatia.framework.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.event.UmEventSender;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class EventTracker {

    public static void initContext(Context context) {

    }

    public static void onPageStart(String activityName) {

    }

    public static void onPageEnd(String activityName) {

    }

    public static void onActivityResume(Activity context) {

    }

    public static void onActivityPause(Activity context) {

    }

    public static void onEventLog(String abtest, String eventName) {

    }


    public static void onEventEnd(String eventName) {

    }


    public static void trackEvent(Context context, String pageName) {
        try {
            long time = System.currentTimeMillis();
            // The fresh empty map means the event carries no attributes; the logged cost covers
            // only posting the message, not the send itself.
            sendEventMessage(context, pageName, new HashMap<String, String>());
            long cost = System.currentTimeMillis() - time;
            LogUtil.debug("AnalysisClickAgent", "onEvent " + cost);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** Same as trackEvent (the name most screens use). */
    public static void onEvent(Context context, String eventName) {
        trackEvent(context, eventName);
    }

    /** Same as trackEventMap. */
    public static void onEvent(Context context, String eventName, Map<String, String> attributes) {
        trackEventMap(context, eventName, attributes);
    }

    /** Same as trackWithBuilder. */
    public static void onEvent(Context context, UmEventBuilder builder) {
        trackWithBuilder(context, builder);
    }

    /**
     * 有参数时用这个
     */
    @Deprecated
    public static void trackEventAttribute(Context context, String pageName, String attibute) {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("event", pageName);
            maps.put("attribute", attibute);
            // This path skips the handler thread: the send runs synchronously on the caller's
            // thread, and the attribute is one string rather than a map.
            UmEventSender.getInstance().send(context, maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An event with its attributes as a map, the same as trackEventMap.
     */
    public static void trackEventAttribute(Context context, String pageName, Map<String, String> attributes) {
        trackEventMap(context, pageName, attributes);
    }

    public static void trackEventMap(Context context, String pageName, Map<String, String> maps) {
        sendEventMessage(context, pageName, maps);
    }

    /**
     * 上报带有参数的事件
     */
    public static void trackEventObjects(@NonNull Context context, @NonNull String pageName, @NonNull HashMap<String, Object> maps) {
        Map<String, String> stringMaps = new HashMap<>();
        Iterator<Entry<String, Object>> iterator = maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> next = iterator.next();
            // Values become strings by concatenation, so a null value arrives as "null" and an
            // Integer 5 as "5"; the copy also keeps later changes to the caller's map out of the
            // event.
            stringMaps.put(next.getKey(), next.getValue() + "");
        }
        sendEventMessage(context, pageName, stringMaps);
    }


    public static final int MSG_EVENT = 0;
    /**
     * The thread is started in the static block before umHandler is built, because getLooper
     * returns null for a thread that has not started; the first use of this class starts it.
     */
    static UmHandlerThread umThread = new UmHandlerThread("UM-track-handler");
    static Handler umHandler;

    static {
        umThread.start();
        // The thread is also the Callback, so every message posted here runs
        // UmHandlerThread.handleMessage on that thread.
        umHandler = new Handler(umThread.getLooper(), umThread);
    }


    private static class UmHandlerThread extends HandlerThread implements Callback {

        public UmHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == MSG_EVENT) {
                    UmMessage message = (UmMessage) msg.obj;
                    dispatchEvent(message.context, message.eventId, message.attributes);
                }
            } catch (Exception e) {
                LogUtil.error("handle UM msg error ", e);
            }
            // Returning false lets Handler.handleMessage run afterwards, which does nothing for a
            // plain Handler; a failing message is only logged, so the loop keeps serving later
            // ones.
            return false;
        }
    }

    private static class UmMessage {
        Context context;
        String eventId;
        Map<String, String> attributes;

        UmMessage(Context context, String eventId, Map<String, String> attributes) {
            this.context = context;
            this.eventId = eventId;
            this.attributes = attributes;
        }
    }

    public static void sendEventMessage(Context context, String pageName, Map<String, String> maps) {
        // The map is stored by reference, not copied, so a caller that changes its map after this
        // call, such as a UmEventBuilder's live attribute map, can change what is dispatched.
        umHandler.sendMessage(umHandler.obtainMessage(MSG_EVENT, new UmMessage(context, pageName, maps)));
    }

    public static void dispatchEvent(Context context, String pageName, Map<String, String> maps) {

        try {
            int size = maps == null ? 0 : maps.size();
            HashMap<String, Object> oldMap = new HashMap<>();
            oldMap.put("event", pageName);
            // The attributes travel as one nested map under "attribute", null when none were
            // given.
            oldMap.put("attribute", maps);
            UmEventSender.getInstance().send(context, oldMap);

            HashMap<String, Object> dog = new HashMap<String, Object>();
            if (maps != null) {
                for (Iterator<Entry<String, String>> it = maps.entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, String> entry = it.next();
                    dog.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable e) {
            LogUtil.error("handler UM Message", e);
        }
    }


    @Deprecated
    public static void trackWithBuilder(Context context, UmEventBuilder builder) {
        trackEventMap(context, builder.getEventName(), builder.getAttributes());
    }

    /**
     * 随机延时上报，0-100ms
     */
    public static void trackDelayed(final Context context, final String eventName) {
        TaskManager.getInstance().execute(eventName, new HttpTaskBase() {
            @Override
            public void run() {
                try {
                    // The int cast truncates, so the pause is a whole number from 0 to 99 ms; an
                    // interrupt skips the event entirely.
                    long sleepTime = (int) (100 * Math.random());
                    Thread.sleep(sleepTime);
                    EventTracker.trackEvent(context, eventName);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Deprecated
    public static class UmEventBuilder {
        private String eventName;
        private Map<String, String> attributes = new HashMap<String, String>();

        public String getEventName() {
            return eventName;
        }

        public Map<String, String> getAttributes() {
            return attributes;
        }

        public UmEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public UmEventBuilder addAttribute(String key, String value) {
            // Returns the same builder so calls chain; a repeated key replaces its earlier value.
            attributes.put(key, value);
            return this;
        }

        public UmEventBuilder addMode(Context context) {
            // The mode is stored as its string form; the context argument is not used.
            attributes.put("mode", FrameworkProxy.getInstance().getMode() + "");
            return this;
        }
    }
}

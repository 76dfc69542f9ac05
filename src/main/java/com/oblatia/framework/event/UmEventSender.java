/*
 * send() reads the event name and the optional attribute from the message and picks one of three
 * MobclickAgent calls by the attribute's type. It uses the context it is given, else the
 * application context stored by init(), so init() must run before any send() without a context.
 */
package com.oblatia.framework.event;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands counted events to Umeng: a message holds the event name under "event" and either one
 * attribute text or a map of attributes under "attribute".
 */
public class UmEventSender {

    private static final UmEventSender INSTANCE = new UmEventSender();

    private Context context;

    public static UmEventSender getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void send(Context context, Map<String, ?> message) {
        // With no context at all, or no "event" entry, the message is dropped without error.
        Context c = context != null ? context : this.context;
        Object event = message == null ? null : message.get("event");
        if (c == null || event == null) {
            return;
        }
        Object attribute = message.get("attribute");
        if (attribute instanceof Map) {
            Map<String, Object> attributes = new HashMap<>();
            // Keys become strings, e.g. key 7 becomes "7", because onEventObject takes a map with
            // String keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) attribute).entrySet()) {
                attributes.put(String.valueOf(e.getKey()), e.getValue());
            }
            MobclickAgent.onEventObject(c, event.toString(), attributes);
        } else if (attribute != null) {
            MobclickAgent.onEvent(c, event.toString(), attribute.toString());
        } else {
            MobclickAgent.onEvent(c, event.toString());
        }
    }
}

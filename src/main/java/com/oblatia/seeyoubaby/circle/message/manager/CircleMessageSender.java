package com.oblatia.seeyoubaby.circle.message.manager;

import com.oblatia.seeyoubaby.common.model.Range2;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Hands the record module's pushed messages (CircleMessageListener's event type 67) on to its
 * screens: the baby list loads again (Range2 of TYPE_SECOND, with the message's baby_id when it
 * names one), so its unread badges show the news.
 */
public class CircleMessageSender {

    public static void handleMessage(String message) {
        int babyId = 0;
        try {
            babyId = new JSONObject(message).optInt("baby_id");
        } catch (Exception ignored) {
            // A message without JSON still reloads the list.
        }
        EventBus.getDefault().post(new Range2(Range2.TYPE_SECOND, babyId));
    }
}

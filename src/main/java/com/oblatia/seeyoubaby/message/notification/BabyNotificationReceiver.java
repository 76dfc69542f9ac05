/*
 * Handles the broadcast sent through the PendingIntent that NotificationDisplayManager attaches to
 * each notification, and cancels the notification whose id that broadcast carries.
 */
package com.oblatia.seeyoubaby.message.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.message.notifycation.NotifycationController;

public class BabyNotificationReceiver extends BroadcastReceiver {

    public static final String NOTIFY_ACTION = "1234_5";
    public static final String NOTIFY_ID_EXTRA = "BABY_NOTIFY_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action that postNotification puts on its broadcast intent is handled; a missing
        // id extra falls back to 0.
        if (intent.getAction().equals(NOTIFY_ACTION)) {
            int notifyId = intent.getIntExtra(NOTIFY_ID_EXTRA, 0);
            NotifycationController.getInstance().cancelNotifycation(notifyId);
        }
    }
}

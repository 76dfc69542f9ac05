package com.oblatia.message.notifycation;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * A notification the message module has shown: its id, what a tap opens, what a swipe-away
 * sends, and the message type, so that the notifications of a type can be sent again with new
 * counts.
 */
public class NotifyCacheModel {

    private int notifyId;
    private Intent intent;
    private PendingIntent pendingIntent;
    private int type;

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

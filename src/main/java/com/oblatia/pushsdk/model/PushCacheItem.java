package com.oblatia.pushsdk.model;

import android.content.Intent;

/**
 * A push intent kept until the app's push callback is registered, with the channel it came from.
 */
public class PushCacheItem {
    private int pushClientType;
    private Intent intent;

    public int getPushClientType() {
        return pushClientType;
    }

    public void setPushClientType(int pushClientType) {
        this.pushClientType = pushClientType;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}

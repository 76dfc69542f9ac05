package com.quavolix.crsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * The game center page's install receiver: each app installed or replaced goes to the page's
 * handler as message 0 with the package name, which the page hands to its web page.
 */
public class WebGameAppInstallReceiver extends BroadcastReceiver {
    private final Handler mHandler;

    public WebGameAppInstallReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(0, intent.getData().getSchemeSpecificPart()));
    }
}

package com.oblatia.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.callback.PushMessageCache;

/**
 * Receives the socket's local broadcasts ("action_socket_data") and hands them to the app's push
 * callbacks; while none is registered yet they are kept and replayed on registration.
 */
public class QuavolixPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        int channel = PushChannelType.SOCKET;
        boolean noListener = dispatcher.getPushCallback() == null
                && (dispatcher.getPushCallbacks() == null || dispatcher.getPushCallbacks().isEmpty());
        if (noListener) {
            PushMessageCache.getInstance().cacheMessage(channel, intent);
        } else {
            dispatcher.handleMessageData(channel, intent);
        }
    }
}

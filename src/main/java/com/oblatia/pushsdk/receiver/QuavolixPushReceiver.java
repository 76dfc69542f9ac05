package com.oblatia.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.pushsdk.PushChannelType;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.callback.PushMessageCache;

/**
 * Receives the local broadcasts ("action_socket_data") of the socket and of the push channels'
 * receivers and hands them to the app's push callbacks with the channel they came from; while
 * none is registered yet they are kept and replayed on registration.
 */
public class QuavolixPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        // Each sender puts its payload's type under its own key: the socket "socket_key", the
        // vendor channels' receivers "jpush_key", "vivopush_key" and Huawei's an empty key.
        int channel = intent.hasExtra("socket_key") ? PushChannelType.SOCKET
                : intent.hasExtra("jpush_key") ? PushChannelType.JPUSH
                : intent.hasExtra("vivopush_key") ? PushChannelType.VIVO : PushChannelType.HUAWEI;
        boolean noListener = dispatcher.getPushCallback() == null
                && (dispatcher.getPushCallbacks() == null || dispatcher.getPushCallbacks().isEmpty());
        if (noListener) {
            PushMessageCache.getInstance().cacheMessage(channel, intent);
        } else {
            dispatcher.handleMessageData(channel, intent);
        }
    }
}

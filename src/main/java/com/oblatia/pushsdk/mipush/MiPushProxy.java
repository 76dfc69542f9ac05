package com.oblatia.pushsdk.mipush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Receives the messages of the Xiaomi push channel.
 */
public interface MiPushProxy {
    void onMessageReceived(PushMsgModel pushMsgModel);
}

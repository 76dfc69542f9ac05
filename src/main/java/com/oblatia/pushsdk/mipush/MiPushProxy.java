package com.oblatia.pushsdk.mipush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Receives the messages, registration id and alias results of the Xiaomi push channel.
 */
public interface MiPushProxy {
    void onMessageReceived(PushMsgModel pushMsgModel);

    void onRegIdReceived(String regId);

    void onRegIdFailed();

    void onAliasSucceeded(String alias);

    void onAliasFailed(String alias);
}

/*
 * Receives the OPPO channel's messages, its registration id or failure, and alias results.
 */
package com.oblatia.pushsdk.oppopush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * OPPO push callbacks.
 */
public interface OppoPushCallback {
    void onMessageReceived(PushMsgModel pushMsgModel);

    void onRegIdReceived(String regId);

    /**
     * OppoPushClient.init calls this with -1.
     */
    void onRegIdFailed(int whichError, String errorStr);

    void onAliasSucceeded(String alias);
}

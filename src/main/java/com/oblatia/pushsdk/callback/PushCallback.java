package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Listener for push events; each call carries the push client type where the channel matters.
 */
public interface PushCallback {
    void onPushStatusChanged(int status);

    void onIntentReceived(int pushClientType, Intent intent);

    void onMessageReceived(int pushClientType, PushMsgModel pushMessage);

    void onTokenReceived(int pushClientType, String token);

    void onRegIdReceived(String regId);

    void onAliasResult(String result);

    /** Messages of a topic were synced from the server; listeners that show topics refresh it. */
    default void onMessageSynced(int topicId) {
    }

    /** A data frame arrived on the long-lived socket channel. */
    default void onSocketData(String data) {
    }
}

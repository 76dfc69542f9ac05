package com.oblatia.app.common.listener;

/**
 * Receives a chat result or notification.
 */
public interface ChatCallback {
    void onNitifation(Object result);
}

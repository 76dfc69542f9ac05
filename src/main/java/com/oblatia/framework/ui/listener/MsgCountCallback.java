package com.oblatia.framework.ui.listener;

/**
 * Receives the number of unread messages (the home page's message badge).
 */
public interface MsgCountCallback {
    void onResult(int count);
}

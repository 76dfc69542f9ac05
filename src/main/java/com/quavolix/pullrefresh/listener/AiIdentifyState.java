package com.quavolix.pullrefresh.listener;

/**
 * Asked whether a sideways move over the list may start loading more.
 */
public interface AiIdentifyState {
    boolean isEnabled();
}

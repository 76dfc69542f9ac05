package com.oblatia.framework.share.sdk;

import java.util.Map;

/**
 * Told how a platform login, logout or user-info request goes. The int is the action
 * (0 login, 1 logout, 2 user info); the map carries what the platform answered.
 */
public interface ShareListener {

    default void onStart(SHARE_MEDIA media, int action) {
    }

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable t);

    default void onCancel(SHARE_MEDIA media, int action) {
    }
}

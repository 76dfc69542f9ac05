package com.oblatia.framework.share.sdk;

/**
 * Told how a platform share goes: started, done, failed or cancelled.
 */
public interface ShareCallback {

    void onStart(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);

    /** The platform took the share. */
    default void onResult(SHARE_MEDIA platform) {
    }
}

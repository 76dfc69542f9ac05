package com.quavolix.crsdk.listener;

/**
 * Told when the user closes an ad, by the ad's plan id, so its holder drops it.
 */
public interface OnRemoveCRListener {
    void onRemove(String planId);
}

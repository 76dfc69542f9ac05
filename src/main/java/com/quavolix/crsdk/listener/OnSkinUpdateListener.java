package com.quavolix.crsdk.listener;

/**
 * Told when the app's skin changes, so an ad view repaints.
 */
public interface OnSkinUpdateListener {
    void update();
}

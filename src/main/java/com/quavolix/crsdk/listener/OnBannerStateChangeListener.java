package com.quavolix.crsdk.listener;

/**
 * Told when the banner that holds an ad shows or hides.
 */
public interface OnBannerStateChangeListener {
    void onBannerStateChange(boolean visiable);
}

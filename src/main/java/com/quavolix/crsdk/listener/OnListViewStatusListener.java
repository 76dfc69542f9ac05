package com.quavolix.crsdk.listener;

/**
 * Told how the list that holds an ad cell scrolls, so a playing ad can pause or resume. Each step
 * does nothing unless overridden.
 */
public abstract class OnListViewStatusListener {
    public void onScrollStart() {
    }

    public void onScrolling() {
    }

    public void onScrollFinish() {
    }
}

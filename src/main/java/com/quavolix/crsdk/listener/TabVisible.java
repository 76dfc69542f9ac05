package com.quavolix.crsdk.listener;

/**
 * Asked whether the tab that holds an ad is the one on screen.
 */
public interface TabVisible {
    boolean isTabVisible();
}

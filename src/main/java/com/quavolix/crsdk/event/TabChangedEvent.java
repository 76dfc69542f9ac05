package com.quavolix.crsdk.event;

/**
 * The home screen switched tabs; an open interstitial closes on it.
 */
public class TabChangedEvent {
}

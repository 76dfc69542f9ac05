package com.quavolix.crsdk.event;

/**
 * The short-video pager's back press: the ad page that is showing (CRShortVideoDetailFragment)
 * dismisses its drag layout, reports the ad closed and finishes.
 */
public class NewsSmallVideoBackEvent {
}

package com.quavolix.crsdk.event;

/**
 * Posted by the ad page of the short-video pager (CRShortVideoDetailFragment) when its host has no
 * back arrow of its own: whether the host's back view shows (false while the ad page is in view).
 */
public class NewsSmallVideoViewVisibleEvent {
    public final boolean isVisible;

    public NewsSmallVideoViewVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}

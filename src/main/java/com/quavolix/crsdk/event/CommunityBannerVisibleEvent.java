package com.quavolix.crsdk.event;

/**
 * Tells the community home's ad banner whether it is on screen, so it scrolls only then.
 */
public class CommunityBannerVisibleEvent {
    private final boolean bVisible;

    public CommunityBannerVisibleEvent(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public boolean isbVisible() {
        return bVisible;
    }
}

package com.oblatia.pregnancy.plugin.ui.home.mother;

import com.oblatia.sdk.common.image.ImageOptions;

/**
 * The mother page that holds the header's days (the plugin's ui/home/HomePageMotherFragment of
 * this version): the header asks it for today's position, the avatar, the day's description and
 * the guide, and has it scroll and stop its tips.
 */
public interface MotherHeaderHost {
    /** Today's position among the header's days. */
    int loadInitialData();

    ImageOptions initZoomLayout();

    boolean isGifEnabled();

    String getBabyDesc(int position);

    boolean isGuideShown();

    void stopTipAnimation();

    void scrollContentBy(int dy);

    int getHeaderHeight();
}

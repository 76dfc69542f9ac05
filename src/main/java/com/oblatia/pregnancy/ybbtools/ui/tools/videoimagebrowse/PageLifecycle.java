package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

/**
 * A video page of the browser: told when it is shown, hidden, created, loaded, refreshed or
 * detached, and asked to play when visible, pause or release its player.
 */
public interface PageLifecycle {
    void playIfVisible();

    void pauseVideo();

    void releasePlayer();

    void onPageVisible();

    void onPageInvisible();

    void onPageCreated();

    void onPageLoaded();

    void onPageRefresh();

    void onPageDetached();
}

package com.quavolix.news.callback;

/** Told the steps of a feed video's play: set up, playing, stopped. */
public interface FeedsCallback {
    void onInit();

    void onPlay();

    void onStop();
}

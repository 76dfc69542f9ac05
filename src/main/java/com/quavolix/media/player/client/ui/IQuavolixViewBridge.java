package com.quavolix.media.player.client.ui;

/**
 * The view a player renders into, as the player sees it: the player takes its surface from
 * getQuavolixPlayerView(), and a view that loses the player to another view is told to reset.
 */
public interface IQuavolixViewBridge {

    QuavolixPlayerView getQuavolixPlayerView();

    void reset();

    void play();

    void pause();
}

package com.quavolix.crsdk.listener;

/**
 * Hears the playback of a feed video (by its index) so that the logo ad beside it can show and
 * count its time.
 */
public interface VideoLogoListener {
    void onStart(int index);

    void onPause(int index);

    void onPlayEvent();

    void onPrepared(int index);

    void onStartSeek(int index);

    void onStopSeek(int index);

    void onStop(int index);

    void onProgress(int index, long position, long duration);

    void onComplete(int index);

    void setPlaySource(String name);
}
